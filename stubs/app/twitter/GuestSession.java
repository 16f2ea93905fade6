/*
 * Stand-in for Twitter Kit's GuestSession (Twitter cannot be reached here): a session of a guest
 * token, with no user (id 0).
 */
package app.twitter;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class GuestSession extends BaseSession<GuestAuthToken> {
    public GuestSession(GuestAuthToken authToken) {
        super(authToken, 0);
    }
}
