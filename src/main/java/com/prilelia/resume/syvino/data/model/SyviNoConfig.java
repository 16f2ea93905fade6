/*
 * Configuration read from JSON: lists of tagged and other coaches as strings, the externalDisable
 * and otherCoachesDisable flags, and an int thresholdScore. The primitive fields default to false
 * and 0 when their keys are absent.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyviNoConfig {
    @SerializedName("taggedCoaches")
    private List<String> taggedCoaches;
    @SerializedName("otherCoaches")
    private List<String> otherCoaches;
    @SerializedName("externalDisable")
    private boolean externalDisable;
    @SerializedName("otherCoachesDisable")
    private boolean otherCoachesDisable;
    @SerializedName("thresholdScore")
    private int thresholdScore;

    public List<String> getOtherCoaches() {
        return otherCoaches;
    }

    public List<String> getTaggedCoaches() {
        return taggedCoaches;
    }

    public boolean isExternalDisable() {
        return externalDisable;
    }

    public boolean isOtherCoachesDisable() {
        return otherCoachesDisable;
    }
}
