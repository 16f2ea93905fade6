/*
 * Signs each outgoing request in two steps. intercept first rebuilds the URL through encodeQuery,
 * then sets an Authorization header from buildSignature on that rebuilt request, and proceeds with
 * it. buildSignature hands c_2 the authConfig, the value from authProvider, the method, the full
 * URL string and the form fields gathered by collectParams.
 */
package app.auth2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import app.twitter.m_2;
import app.twitter.q_2;
import app.twitter.r_2;

import com.twitter.sdk.android.core.internal.oauth.c_2;

public class OAuthSigningInterceptor implements Interceptor {
    final m_2<? extends r_2> authProvider;
    final q_2 authConfig;

    public OAuthSigningInterceptor(m_2<? extends r_2> authProvider, q_2 authConfig) {
        this.authProvider = authProvider;
        this.authConfig = authConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // store the request with the encoded query parameters to use in the OAuth signature
        final Request fixedRequest = request.newBuilder().url(encodeQuery(request.url())).build();
        // sign the oauth request and create a new request which contains the oauth headers
        final Request signedRequest = fixedRequest.newBuilder()
                .d("Authorization", buildSignature(fixedRequest))
                .build();
        return chain.proceed(signedRequest);
    }

    /**
     * A new c_2 is created and authProvider.a() is called on every request, so nothing from one
     * call is kept for the next.
     */
    String buildSignature(Request request) throws IOException {
        final c_2 signer = new c_2();
        final r_2 authToken = authProvider.a();
        return signer.a(authConfig, authToken, null, request.method(), request.url().toString(), collectParams(request));
    }

    /**
     * Only POST requests with a FormBody add entries. The method is uppercased under a fixed
     * locale, so the device language cannot change the match. Any other method or body gives an
     * empty map, and query parameters reach the signer only inside the URL string. If a form name
     * repeats, the map keeps the last value put.
     */
    Map<String, String> collectParams(Request request) throws IOException {
        final Map<String, String> map = new HashMap<>();

        if ("POST".equals(request.method().toUpperCase(Locale.US))) {
            final RequestBody body = request.body();
            if (body instanceof FormBody) {
                final FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.size(); i++) {
                    map.put(formBody.a(i), formBody.d(i));
                }
            }
        }

        return map;
    }

    // Rebuilds the URL with every query parameter name and value percent-encoded
    HttpUrl encodeQuery(HttpUrl url) {
        final HttpUrl.Builder builder = url.newBuilder().o(null);
        int queryCount = url.r();
        for (int i = 0; i < queryCount; i++) {
            builder.a(UrlCodec.percentEncode(url.p(i)),
                    UrlCodec.percentEncode(url.q(i)));
        }

        return builder.build();
    }
}
