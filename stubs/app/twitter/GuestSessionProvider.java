/*
 * Stand-in for Twitter Kit's GuestSessionProvider (Twitter's guest-token service cannot be reached
 * here): there is never a guest session, and a refresh gets none.
 */
package app.twitter;

public class GuestSessionProvider {
    public GuestSession getCurrentSession() {
        return null;
    }

    public GuestSession refreshCurrentSession(GuestSession expiredSession) {
        return null;
    }
}
