/*
 * Holds one string from the JSON key "text"; Competency nests it under "feedback".
 */
package com.prilelia.resume.data.model.system.competency;

import com.google.gson.annotations.SerializedName;

public class Feedback {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
