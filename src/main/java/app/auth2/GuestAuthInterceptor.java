package app.auth2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.twitter.BaseSession;
import app.twitter.GuestSessionProvider;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class GuestAuthInterceptor implements Interceptor {
    final GuestSessionProvider session;

    public GuestAuthInterceptor(GuestSessionProvider session) {
        this.session = session;
    }

    /**
     * GuestTokenAuthenticator.buildCredentials reads both header names back and strips "bearer ",
     * so the names and the "getTokenType() getAccessToken()" layout, one space apart, must stay in
     * step with it.
     */
    static void addAuthHeaders(Request.Builder builder, GuestAuthToken authToken) {
        builder.header("Authorization", authToken.getTokenType() + " " + authToken.getAccessToken());
        builder.header("x-guest-token", authToken.getGuestToken());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        BaseSession guestSession = session.getCurrentSession();
        // With no session from getCurrentSession(), or no token from its getAuthToken(), the request
        // proceeds unchanged and carries neither header.
        GuestAuthToken authToken = guestSession == null ? null : (GuestAuthToken) guestSession.getAuthToken();
        if (authToken != null) {
            Request.Builder builder = request.newBuilder();
            addAuthHeaders(builder, authToken);
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }
}
