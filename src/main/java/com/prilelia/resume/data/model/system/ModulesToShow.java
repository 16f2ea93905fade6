/*
 * Gson fills three boolean flags from the keys competencies, impact and presentation, which are
 * the same keys ScoreTypes uses. Any key missing from the JSON reads as false.
 */
package com.prilelia.resume.data.model.system;

import com.google.gson.annotations.SerializedName;

public class ModulesToShow {

    @SerializedName("competencies")
    private boolean competencies;

    @SerializedName("impact")
    private boolean impact;

    @SerializedName("presentation")
    private boolean presentation;

    public boolean isCompetencies() {
        return competencies;
    }

    public boolean isImpact() {
        return impact;
    }

    public boolean isPresentation() {
        return presentation;
    }
}
