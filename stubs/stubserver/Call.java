/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * One request as the endpoint handlers see it: path variables, query, form body, token.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    public final StubServer server;
    public final HttpExchange exchange;
    /** The service prefix that was stripped ("api/", "rp/", ... or "" for root). */
    public final String prefix;
    private final Map<String, String> vars;
    private Map<String, String> query;
    private Map<String, String> form;
    private byte[] body;

    Call(StubServer server, HttpExchange exchange, String prefix, Map<String, String> vars) {
        this.server = server;
        this.exchange = exchange;
        this.prefix = prefix;
        this.vars = vars;
    }

    /** A {name} segment of the route pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    public String query(String name) {
        if (query == null) query = parse(exchange.getRequestURI().getRawQuery());
        return query.get(name);
    }

    /** A field of a form-urlencoded body (null when absent). A repeated key keeps its first value. */
    public String form(String name) {
        if (form == null) {
            String type = header("Content-Type");
            form = type != null && type.contains("x-www-form-urlencoded")
                    ? parse(new String(body(), StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        }
        return form.get(name);
    }

    /** A required, non-blank form field; a missing one answers 422. */
    public String required(String name) {
        String v = form(name);
        if (v == null || v.trim().isEmpty()) throw fail(422, "The " + name.replace('_', ' ') + " field is required.");
        return v.trim();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        if (body == null) {
            try {
                body = exchange.getRequestBody().readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return body;
    }

    /** The body as JSON (JsonNull when empty). */
    public JsonElement json() {
        String s = new String(body(), StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(s);
    }

    /** The bearer token of the request, or null. */
    public String token() {
        String auth = header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return auth.substring(7).trim();
    }

    /** The account of the bearer token; a missing, unknown or expired token answers 401. */
    public Account account() {
        Account a = server.accountForToken(token());
        if (a == null) throw fail(401, "Unauthenticated.");
        return a;
    }

    /** The account of the bearer token, or null (for endpoints that work with and without). */
    public Account accountOrNull() {
        return server.accountForToken(token());
    }

    public static StubServer.Fail fail(int code, String message) {
        return new StubServer.Fail(code, message);
    }

    /** A JSON object from key, value pairs (kept in order). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.putIfAbsent(k, v);
        }
        return m;
    }
}
