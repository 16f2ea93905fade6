/*
 * Static helpers for URL query text. parseQuery splits a query string into a TreeMap sorted by
 * name and can decode it with decode. percentEncode takes the form-style output of encode and
 * turns it into strict percent-encoding.
 */
package app.auth2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public final class UrlCodec {
    /**
     * A null query gives an empty map. Pairs are split on '&' and then on '='. 'b' and 'b=' both
     * map b to an empty value, because split drops the trailing empty string. An empty pair from
     * '&&' is skipped. 'c=1=2' keeps only c, with an empty value. A repeated name keeps its last
     * value.
     */
    public static TreeMap<String, String> parseQuery(String query, boolean decode) {
        final TreeMap<String, String> map = new TreeMap<>();

        if (query == null) {
            return map;
        }

        final String[] pairs = query.split("&");
        for (final String pair : pairs) {
            final String[] kv = pair.split("=");
            if (kv.length == 2) {
                if (decode) {
                    map.put(decode(kv[0]), decode(kv[1]));
                } else {
                    map.put(kv[0], kv[1]);
                }
            } else {
                if (!TextUtils.isEmpty(kv[0])) {
                    if (decode) {
                        map.put(decode(kv[0]), "");
                    } else {
                        map.put(kv[0], "");
                    }
                }
            }
        }

        return map;
    }

    public static TreeMap<String, String> parseUriQuery(URI uriRef, boolean decode) {
        // getRawQuery keeps the percent escapes, so keys and values stay encoded unless decode is
        // true.
        return parseQuery(uriRef.getRawQuery(), decode);
    }

    /*
    * URL-encodes the given string, then replaces '*' with '%2A', '+' with '%20', and '%7E' with '~'.
    * */
    @SuppressWarnings("MagicNumber")
    public static String percentEncode(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        String encoded = encode(s);
        // Example: 'a b*~' encodes to 'a+b*%7E' and leaves this loop as 'a%20b%2A~'. When '%7E'
        // matches, focus skips the two extra characters. A literal '+' in the input was already
        // encoded as '%2B', so each '+' seen here came from a space.
        int focus = 0;
        while (focus < encoded.length()) {
            char c = encoded.charAt(focus);
            if (c == '*') {
                out.append("%2A");
            } else if (c == '+') {
                out.append("%20");
            } else if (c == '%' && (focus + 2) < encoded.length()
                    && encoded.charAt(focus + 1) == '7'
                    && encoded.charAt(focus + 2) == 'E') {
                out.append('~');
                focus += 2;
            } else {
                out.append(c);
            }
            focus++;
        }
        return out.toString();
    }

    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
