package app.auth2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.twitter.f_2;
import app.twitter.m_2;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class GuestAuthInterceptor implements Interceptor {
    final f_2 session;

    public GuestAuthInterceptor(f_2 session) {
        this.session = session;
    }

    /**
     * GuestTokenAuthenticator.buildCredentials reads both header names back and strips "bearer ",
     * so the names and the "b() a()" layout, one space apart, must stay in step with it.
     */
    static void addAuthHeaders(Request.Builder builder, GuestAuthToken authToken) {
        builder.d("Authorization", authToken.b() + " " + authToken.a());
        builder.d("x-guest-token", authToken.c());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        m_2 guestSession = session.b();
        // With no session from b(), or no token from its a(), the request proceeds unchanged and
        // carries neither header.
        GuestAuthToken authToken = guestSession == null ? null : (GuestAuthToken) guestSession.a();
        if (authToken != null) {
            Request.Builder builder = request.newBuilder();
            addAuthHeaders(builder, authToken);
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }
}
