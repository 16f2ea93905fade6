/*
 * Immutable, serializable pair of an access token string and an expiry value, whose toString
 * renders them as a JSON object with keys accessTokenValue and expiresOn.
 */
package auth;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken implements Serializable {
    private static final String TAG = AccessToken.class.getSimpleName();

    private final String accessToken;
    private final long expiresOn;

    public AccessToken (String accessToken, long expiresOn) {
        this.accessToken = accessToken;
        this.expiresOn = expiresOn;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("accessTokenValue", accessToken);
            jsonObject.put("expiresOn", expiresOn);

            return jsonObject.toString();

        } catch (JSONException exception) {
            // Returns null instead of throwing when the JSON library rejects a value, so callers
            // of toString must handle null.
            return null;
        }
    }
}
