/*
 * Gson fills three read-only int values from the keys competencies, impact and presentation, and a
 * missing key leaves its value at 0. ResumeData holds one of these under "score_types".
 */
package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

public class ScoreTypes {
    @SerializedName("competencies")
    private int competencyType;

    @SerializedName("impact")
    private int impactType;

    @SerializedName("presentation")
    private int presentationType;

    public int getCompetencyType() {
        return competencyType;
    }

    public int getImpactType() {
        return impactType;
    }

    public int getPresentationType() {
        return presentationType;
    }
}
