/*
 * Gson model pairing heading fragments with sample bullet strings; SuggestedFeedback holds lists
 * of these.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleBullets {
    @SerializedName("heading")
    private List<HeadingText> heading;
    @SerializedName("bullets")
    private List<String> bullets;

    public List<HeadingText> getHeading() {
        return heading;
    }

    public List<String> getBullets() {
        return bullets;
    }
}
