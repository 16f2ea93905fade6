/*
 * Gson-mapped login reply that exposes only the access_token value from the JSON body.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("access_token") private String accessToken;

    public String getAccessToken() { return accessToken; }

}
