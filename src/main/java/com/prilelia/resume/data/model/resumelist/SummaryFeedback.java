package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model (SummaryFeedback); its fields are declared where the screens read them.
 */
public class SummaryFeedback {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
