/*
 * Result of sending feedback requests, split into three id lists read from "success_ids",
 * "failed_ids" and "repeated_ids". A list is null when its key is missing from the response.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestFeedbackResponse {
    @SerializedName("success_ids")
    private List<IdResponce> successfullySent;
    @SerializedName("failed_ids")
    private List<IdResponce> failedSent;
    @SerializedName("repeated_ids")
    private List<IdResponce> reapeated;

    public List<IdResponce> getFailedSent() {
        return failedSent;
    }

    public List<IdResponce> getReapeated() {
        return reapeated;
    }

    public List<IdResponce> getSuccessfullySent() {
        return successfullySent;
    }
}
