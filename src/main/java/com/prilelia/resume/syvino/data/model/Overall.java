/*
 * Gson-read overall feedback: a request id and a list of OverallMessage entries, kept as a typed
 * list rather than the JSON string IndividualOverall parses.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Overall {
    @SerializedName("request_id")
    private String request_id;
    @SerializedName("message")
    private List<OverallMessage> message;

    public List<OverallMessage> getMessage() {
        return message;
    }

    public String getRequest_id() {
        return request_id;
    }
}
