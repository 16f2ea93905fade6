/*
 * Request body that Gson writes under reviewer_data, access_token, title and message, with the
 * reviewer list made of RequestUser entries. Every field comes from the constructor; only message
 * can be replaced later, through setMessage.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyviNoRequest {
    @SerializedName("reviewer_data")
    private List<RequestUser> list;
    @SerializedName("access_token")
    private String access_token;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    public SyviNoRequest(List<RequestUser> list, String access_token, String title, String message) {
        this.list = list;
        this.access_token = access_token;
        this.title = title;
        this.message = message;
    }

    public String getAccess_token() {
        return access_token;
    }

    public List<RequestUser> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
