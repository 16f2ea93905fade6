package com.prilelia.resume.data.model.system.impact;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A line of impact feedback: its text, the sections it names and its keywords (an array, or an
 * object of keyword counts).
 */
public class Feedback {
    @SerializedName("text")
    private String text;
    @SerializedName("sections")
    private JsonElement sections;
    @SerializedName("keywords")
    private JsonElement keywords;

    public String getText() {
        return text;
    }

    public JsonElement getSections() {
        return sections;
    }

    public JsonElement getKeywords() {
        return keywords;
    }
}
