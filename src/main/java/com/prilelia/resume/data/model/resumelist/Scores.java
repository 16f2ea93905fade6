package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

/**
 * A resume's scores (JSON "scores").
 */
public class Scores {
    @SerializedName("impact") private int impact;
    @SerializedName("presentation") private int presentation;
    @SerializedName("competencies") private int competencies;
    @SerializedName("total") private int total;

    public int getImpact() {
        return impact;
    }

    public int getPresentation() {
        return presentation;
    }

    public int getCompetencies() {
        return competencies;
    }

    public int getTotal() {
        return total;
    }
}
