/*
 * Holds one text entry that Gson reads from the text key, with no setter.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a reviewer's overall message.
 */
public class OverallMessage {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
