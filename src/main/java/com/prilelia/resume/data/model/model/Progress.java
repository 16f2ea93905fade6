/*
 * Gson-mapped progress report with an integer percent and a text label; percent stays 0 when the
 * key is absent.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class Progress {
    @SerializedName("percent") private int percent;
    @SerializedName("text") private String text;

    public int getPercent() {
        return percent;
    }

    public String getText() {
        return text;
    }

}
