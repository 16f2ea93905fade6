/*
 * Wraps a response whose "data" holds a LatestFeedbackSummary and whose "state" is a status
 * string. The constructor sets only state, so objects built with it have a null summary, and only
 * Gson-read ones carry data.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class LatestFeedback {
    @SerializedName("data")
    private LatestFeedbackSummary latestFeedbackSummary;
    @SerializedName("state")
    private String state;

    public LatestFeedback(String state) {
        this.state = state;
    }

    public LatestFeedbackSummary getLatestFeedbackSummary() {
        return latestFeedbackSummary;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
