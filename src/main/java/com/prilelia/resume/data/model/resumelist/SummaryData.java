package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

/**
 * One summary entry: an int from "improvement" and a nested SummaryFeedback from "feedback", both
 * filled by Gson. ResumeData and SummaryCover hold lists of these, and a missing "improvement"
 * reads as 0.
 */
public class SummaryData {

    @SerializedName("improvement")
    private int improvement;

    @SerializedName("feedback")
    private SummaryFeedback summaryFeedback;

    public int getImprovement() {
        return improvement;
    }

    public SummaryFeedback getSummaryFeedback() {
        return summaryFeedback;
    }
}
