/*
 * Stand-in for Twitter Kit's TwitterCore (the Twitter SDK cannot run here): no session is ever
 * active.
 */
package twitter;

public final class TwitterClient {
    private static final TwitterClient INSTANCE = new TwitterClient();

    public static TwitterClient getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return new SessionManager();
    }

    public static final class SessionManager {
        /**
         * The stub always answers null here, unlike Twitter Kit, which answers the signed-in
         * user's active session.
         */
        public Object getActiveSession() {
            return null;
        }
    }
}
