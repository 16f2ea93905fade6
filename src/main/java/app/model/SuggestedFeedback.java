/*
 * Gson model of one suggestion: its text and the SampleBullets groups read from the sample_bullets
 * key.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestedFeedback {
    @SerializedName("sample_bullets")
    private List<SampleBullets> sampleBullets;
    @SerializedName("text")
    private String text;

    public List<SampleBullets> getSampleBullets() {
        return sampleBullets;
    }

    public String getText() {
        return text;
    }
}
