/*
 * Value object for a session: two sessions with equal tokens and the same id are equal and hash
 * alike.
 */
package app.twitter;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in session: its token and the user's id.
 */
public class BaseSession<T extends AuthToken> {
    @SerializedName("auth_token") private final T authToken;
    @SerializedName("id") private final long id;

    public BaseSession(T authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }

    public T getAuthToken() {
        return authToken;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass never equals a plain BaseSession
        // with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        BaseSession<?> that = (BaseSession<?>) o;
        return id == that.id && (authToken != null ? authToken.equals(that.authToken) : that.authToken == null);
    }

    @Override
    public int hashCode() {
        // The long id is folded to an int by xoring its high and low halves, as Long.hashCode
        // does, and a null token counts as 0.
        return 31 * (authToken != null ? authToken.hashCode() : 0) + (int) (id ^ (id >>> 32));
    }
}
