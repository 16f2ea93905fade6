/*
 * Holds a Twitter session, made of an auth token and id from the base session plus a user name,
 * and converts it to and from JSON for preference storage. Equality and hashing add the user name
 * to the base fields, so two sessions match only if both agree.
 */
package app.twitter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.storage.PreferenceSerializer;

public class TwitterSession extends BaseSession<AuthToken> {
    /**
     * Stored under the JSON key user_name when Gson serializes the session.
     */
    @SerializedName("user_name") private final String userName;

    public TwitterSession(AuthToken authToken, long id, String userName) {
        super(authToken, id);
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        TwitterSession that = (TwitterSession) o;

        return userName != null ? userName.equals(that.userName) : that.userName == null;
    }

    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        return result;
    }

    static class SessionSerializer implements PreferenceSerializer<TwitterSession> {
        private final Gson gson;

        public SessionSerializer() {
            gson = new Gson();
        }

        /**
         * Returns null for null or empty input, and also for JSON that Gson cannot parse, after
         * logging the error.
         */
        @Override public TwitterSession deserialize(String serializedString) {
            if (!TextUtils.isEmpty(serializedString)) {
                try {
                    return gson.fromJson(serializedString, TwitterSession.class);
                } catch (Exception e) {
                    AppLogger.getInstance().e("Twitter", e.getMessage());
                }
            }
            return null;
        }

        @Override public String serialize(TwitterSession twitterSession) {
            // A session without an auth token is not stored. This case, and any Gson failure,
            // yields an empty string, which deserialize turns back into null.
            if (twitterSession != null && twitterSession.getAuthToken() != null) {
                try {
                    return gson.toJson(twitterSession);
                } catch (Exception e) {
                    AppLogger.getInstance().e("Twitter", e.getMessage());
                }
            }
            return "";
        }
    }
}
