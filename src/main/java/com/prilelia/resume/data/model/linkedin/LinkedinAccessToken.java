package com.prilelia.resume.data.model.linkedin;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of LinkedIn's oauth/v2/accessToken.
 */
public class LinkedinAccessToken {
    @SerializedName("access_token") private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
