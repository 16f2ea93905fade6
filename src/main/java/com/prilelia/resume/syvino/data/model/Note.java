/*
 * Count of notes tied to one request id, filled by Gson from "count" and "request_id".
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class Note {
    @SerializedName("count")
    private int count;
    @SerializedName("request_id")
    private String requestId;

    public int getCount() {
        return count;
    }

    public String getRequestId() {
        return requestId;
    }
}
