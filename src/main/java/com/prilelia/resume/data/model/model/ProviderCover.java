/*
 * Groups a community with its login providers, held in a HashMap of ProviderData keyed by string.
 * The getter returns the stored map itself, so changes a caller makes to it affect this object.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ProviderCover {
    @SerializedName("community") private Community community;
    @SerializedName("providers") private HashMap<String, ProviderData> providers;

    public ProviderCover(Community community, HashMap<String, ProviderData> providers) {
        this.community = community;
        this.providers = providers;
    }

    public Community getCommunity() {
        return community;
    }

    public HashMap<String, ProviderData> getProviders() {
        return providers;
    }

}
