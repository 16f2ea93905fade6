/*
 * Gson model of a feedback response: overall scores, a map of section feedback keyed by the JSON
 * object's keys, and a flag saying whether section-level feedback was included.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.resumelist.Scores;

import java.util.HashMap;

public class FeedbackResponse {
    public HashMap<String, SectionFeedback> getSectionLevelFeedback() {
        return sectionLevelFeedback;
    }

    public Scores getScores() {
        return scores;
    }

    @SerializedName("scores")
    private Scores scores;
    @SerializedName("section_level_feedback")
    private HashMap<String, SectionFeedback> sectionLevelFeedback;
    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("section_level_feedback_present")
    boolean sectionLevelFeedbackPresent;

    public boolean isSectionLevelFeedbackPresent() {
        return sectionLevelFeedbackPresent;
    }


}
