/*
 * Gson model of the UI payload: merged ids, which modules to show, three string-keyed maps of
 * per-item entries, and score data with its score types. The getters return the held collections
 * themselves, so changes made through them alter this object.
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.resumelist.ScoreTypes;
import com.prilelia.resume.data.model.resumelist.Scores;
import com.prilelia.resume.data.model.system.ModulesToShow;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;

import java.util.HashMap;
import java.util.List;

public class Ui {

    /**
     * Filled from the JSON list "merged_ids"; stays null when that key is absent.
     */
    @SerializedName("merged_ids")
    private List<Integer> mMergedList;

    @SerializedName("modules_to_show")
    private ModulesToShow modulesToShow;

    /**
     * Declared as HashMap, so Gson builds a HashMap keyed by the JSON object's property names, and
     * iteration order is not kept.
     */
    @SerializedName("competencies")
    private HashMap<String, Competency> mCompetencies;

    @SerializedName("impact")
    private HashMap<String, Impact> mImpact;

    @SerializedName("presentation")
    private HashMap<String, Presentation> mPresentation;

    /**
     * Scores and their score types arrive as separate objects and are read through separate
     * getters.
     */
    @SerializedName("scores")
    private Scores mScores;

    @SerializedName("score_types")
    private ScoreTypes mScoreTypes;


    public HashMap<String, Competency> getCompetencies() {
        return mCompetencies;
    }

    public HashMap<String, Impact> getImpact() {
        return mImpact;
    }

    public List<Integer> getMergedList() {
        return mMergedList;
    }

    public ModulesToShow getModulesToShow() {
        return modulesToShow;
    }

    public HashMap<String, Presentation> getPresentation() {
        return mPresentation;
    }

    public ScoreTypes getScoreTypes() {
        return mScoreTypes;
    }

    public Scores getScores() {
        return mScores;
    }
}
