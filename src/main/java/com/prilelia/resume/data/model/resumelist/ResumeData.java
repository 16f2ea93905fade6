/*
 * Gson model of a resume result. Each snake_case JSON key maps to one field: nested score objects,
 * per-bullet feedback counts, a summary list, alumni data, a section-feedback flag and an array of
 * targeted counts. The constructor sets every field. The getters return the stored arrays and list
 * themselves rather than copies, so callers that modify them change this object.
 */
package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResumeData {

    @SerializedName("scores")
    private Scores scores;

    @SerializedName("score_types")
    private ScoreTypes scoreTypes;

    /**
     * Raw ints from "bullet_level_feedback_counts". What each index means is not defined here, and
     * callers receive this same array instance.
     */
    @SerializedName("bullet_level_feedback_counts")
    private int[] bulletCounts;

    @SerializedName("summary")
    private List<SummaryData> summaryData;

    @SerializedName("alumni")
    private Alumni alumni;

    /**
     * A boolean read from the JSON, which is false when the key is absent; it is exposed through
     * isSectionLevelFeedbackPresent.
     */
    @SerializedName("section_level_feedback_present")
    private boolean isSectionLevelFeedbackPresent;

    /**
     * Each SectionCount wraps one int under "count".
     */
    @SerializedName("targeted_feedback_counts")
    private SectionCount[] targetedFeedbackCounts;

    public ResumeData(Scores scores, ScoreTypes scoreTypes, int[] bulletCounts, List<SummaryData> summaryData, Alumni alumni, boolean isSectionLevelFeedbackPresent, SectionCount[] targetedFeedbackCounts) {
        this.scores = scores;
        this.scoreTypes = scoreTypes;
        this.bulletCounts = bulletCounts;
        this.summaryData = summaryData;
        this.alumni = alumni;
        this.isSectionLevelFeedbackPresent = isSectionLevelFeedbackPresent;
        this.targetedFeedbackCounts = targetedFeedbackCounts;
    }

    public Alumni getAlumni() {
        return alumni;
    }

    public int[] getBulletCounts() {
        return bulletCounts;
    }

    public ScoreTypes getScoreTypes() {
        return scoreTypes;
    }

    public Scores getScores() {
        return scores;
    }

    public List<SummaryData> getSummaryData() {
        return summaryData;
    }

    public SectionCount[] getTargetedFeedbackCounts() {
        return targetedFeedbackCounts;
    }

    public boolean isSectionLevelFeedbackPresent() {
        return isSectionLevelFeedbackPresent;
    }
}
