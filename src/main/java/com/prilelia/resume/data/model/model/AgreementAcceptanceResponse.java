package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the agreement tracking call.
 */
public class AgreementAcceptanceResponse {
    @SerializedName("message") private String message;

    public String getMessage() {
        return message;
    }
}
