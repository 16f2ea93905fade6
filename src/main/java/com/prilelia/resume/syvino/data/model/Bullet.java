/*
 * Gson-bound tally of bullet feedback: a type, a count and the request id it belongs to. There are
 * no setters, so values come only from deserialization.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class Bullet {
    @SerializedName("type")
    private String type;
    @SerializedName("count")
    private int count;
    @SerializedName("request_id")
    private String request_id;

    public int getCount() {
        return count;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getType() {
        return type;
    }
}
