package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of account/agreement: the agreement's title and its HTML content.
 */
public class Agreement {
    @SerializedName("title") private String title;
    @SerializedName("content") private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
