package app.auth2;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.Headers;

import app.twitter.BaseSession;
import app.twitter.GuestSession;
import app.twitter.GuestSessionProvider;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class GuestTokenAuthenticator implements Authenticator {
    final GuestSessionProvider session;

    public GuestTokenAuthenticator(GuestSessionProvider session) {
        this.session = session;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        return authenticateRequest(response);
    }

    /**
     * Counts this response plus every one reached through priorResponse() until null. With
     * allowedRetries at 2, any chain of two or more is refused, so only the first failure is retried.
     */
    boolean isRetryAllowed(Response response) {
        //noinspection MagicNumber
        final int allowedRetries = 2;

        int count = 1;
        while ((response = response.priorResponse()) != null) {
            count++;
        }
        if (count >= allowedRetries) {
            return false;
        }
        return true;
    }

    /**
     * Reads back what GuestAuthInterceptor.addAuthHeaders wrote on the failed request. Only
     * lowercase "bearer " is removed. Returns null if either header is missing.
     */
    GuestSession buildCredentials(Response response) {
        final Headers headers = response.request().headers();
        final String authToken = headers.get("Authorization");
        final String guestToken = headers.get("x-guest-token");
        if (authToken != null && guestToken != null) {
            final GuestAuthToken token;
            token = new GuestAuthToken("bearer", authToken.replace("bearer ", ""), guestToken);
            return new GuestSession(token);
        }
        return null;
    }

    Request authenticateRequest(Response response) {
        // Returning null tells OkHttp to stop and hand the failed response to the caller.
        if (!isRetryAllowed(response)) {
            return null;
        }

        // The credentials may be null here. A null session from refreshCurrentSession(), or a null
        // token from its getAuthToken(), also ends the retry.
        final BaseSession activeSession = session.refreshCurrentSession(buildCredentials(response));
        final GuestAuthToken authToken = activeSession == null ? null : (GuestAuthToken) activeSession.getAuthToken();
        if (authToken == null) {
            return null;
        }

        return withAuth(response.request(), authToken);
    }

    Request withAuth(Request request, GuestAuthToken authToken) {
        final Request.Builder builder = request.newBuilder();
        GuestAuthInterceptor.addAuthHeaders(builder, authToken);
        return builder.build();
    }
}
