package com.prilelia.resume.data.model.notes.requests;

import com.google.gson.annotations.SerializedName;

/**
 * One tag in a create request. The server answers each uid with the tag's id.
 */
public class TagPost {
    @SerializedName("uid")
    private String uid;
    @SerializedName("value")
    private String value;

    public TagPost(String uid, String value) {
        this.uid = uid;
        this.value = value;
    }
}
