/*
 * Gson model of an upload reply holding only its "message" string.
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
