/*
 * Gson model of the reset reply; getMessage is null when the reply has no message.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of password/email.
 */
public class PasswordResetResult {
    @SerializedName("message") private String message;

    public String getMessage() {
        return message;
    }
}
