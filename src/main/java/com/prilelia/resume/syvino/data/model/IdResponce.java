/*
 * Holds a reviewer's email and the server's message for that reviewer, filled by Gson from the
 * email and message keys and only read afterwards.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One reviewer of a sent request: the email and the server's message about it.
 */
public class IdResponce {
    @SerializedName("email")
    private String email;
    @SerializedName("message")
    private String message;

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }
}
