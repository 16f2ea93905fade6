/*
 * Holds one string that maps to the JSON key "function"; the constructor sets it and the getter
 * exposes it.
 */
package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

public class Alumni {

    @SerializedName("function")
    private String function;

    public Alumni(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }
}
