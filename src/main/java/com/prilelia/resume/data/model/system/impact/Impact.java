package com.prilelia.resume.data.model.system.impact;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One impact criterion of a resume: its type (0, 1, 2), feedback, the divs it marks (an array of
 * merged ids, or an object keyed by merged id with type/keywords/suggestions) and suggestions.
 */
public class Impact {
    @SerializedName("type")
    private Integer type;
    @SerializedName("feedback")
    private List<Feedback> mFeedback;
    @SerializedName("divs")
    private JsonElement divs;
    @SerializedName("suggestions")
    private JsonElement mSuggestions;

    public Integer getType() {
        return type;
    }

    public List<Feedback> getmFeedback() {
        return mFeedback;
    }

    public JsonElement getDivs() {
        return divs;
    }

    public JsonElement getmSuggestions() {
        return mSuggestions;
    }
}
