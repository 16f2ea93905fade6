/*
 * Names one login provider and holds its OAuth description, which Gson reads from the JSON key
 * oauth2.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class ProviderData {
    @SerializedName("name") private String name;
    @SerializedName("oauth2") private OAuth oauth;

    public ProviderData(String name, OAuth oauth) {
        this.name = name;
        this.oauth = oauth;
    }

    public String getName() {
        return name;
    }

    public OAuth getOauth() {
        return oauth;
    }
}
