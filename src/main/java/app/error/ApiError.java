/*
 * Pairs an ErrorCode with a message and renders both as JSON from toString. The String constructor
 * resolves the code through ErrorCode.fromCode, while the other stores the given code as is.
 */
package app.error;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError {

    private static final String TAG = "s3.b";

    private ErrorCode errorCode;
    private String errorMessage;

    public ApiError(String errorCode, String errorMessage) {
        this.errorCode = ErrorCode.fromCode(errorCode);
        this.errorMessage = errorMessage;
    }

    public ApiError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("errorCode", errorCode.name());
            json.put("errorMessage", errorMessage);
            // Produces JSON indented by two spaces, with errorCode as the enum constant's name.
            return json.toString(2);
        } catch (JSONException e) {
            // If building the JSON throws, the exception message is logged under TAG and the
            // method returns null instead of a string.
            Log.d(TAG, e.getMessage());
        }

        return null;
    }
}
