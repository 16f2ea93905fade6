/*
 * Gson-mapped result that carries a single string from the JSON message key.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class MessageResult {
    @SerializedName("message") private String message;

    public String getMessage() {
        return message;
    }

}
