/*
 * Holds a resume's feedback payload, mapped by Gson from the JSON keys named in @SerializedName.
 * Code can set only scores, through the constructor or setScores; every other field comes from
 * deserialization. The array getters return the stored arrays themselves, so callers that change
 * an element change this object.
 */
package com.prilelia.resume.resumehistory.data;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.resumelist.Alumni;
import com.prilelia.resume.data.model.resumelist.ScoreTypes;
import com.prilelia.resume.data.model.resumelist.Scores;
import com.prilelia.resume.data.model.resumelist.SectionCount;

public class ResumeFeedback {
    @SerializedName("scores")
    private Scores scores;

    @SerializedName("alumni")
    private Alumni alumni;

    @SerializedName("bullet_level_feedback_counts")
    private int[] bulletFeedbackCount;

    @SerializedName("targeted_feedback_counts")
    private SectionCount[] targetedFeedbackCounts;

    @SerializedName("section_level_feedback_present")
    private boolean isSectionLevelFeedbackPresent;

    @SerializedName("score_types")
    private ScoreTypes scoreTypes;

    public ResumeFeedback(Scores scores) {
        this.scores = scores;
    }

    public Alumni getAlumni() {
        return alumni;
    }

    public int[] getBulletFeedbackCount() {
        return bulletFeedbackCount;
    }

    public ScoreTypes getScoreTypes() {
        return scoreTypes;
    }

    public Scores getScores() {
        return scores;
    }

    public SectionCount[] getTargetedFeedbackCounts() {
        return targetedFeedbackCounts;
    }

    public boolean isSectionLevelFeedbackPresent() {
        return isSectionLevelFeedbackPresent;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
    }
}
