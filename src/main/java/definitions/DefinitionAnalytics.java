/*
 * Holds the nine feedback modes under the JSON keys in their annotations, read by Gson or passed
 * to the constructor. There are no setters and no checks, so a key absent from the JSON leaves its
 * field null.
 */
package definitions;

import com.google.gson.annotations.SerializedName;

/**
 * Definition analytics of the nine feedback modes (table definition_analytics).
 */
public class DefinitionAnalytics {
    @SerializedName("action") private FeedbackMode action;
    @SerializedName("specifics") private FeedbackMode specifics;
    @SerializedName("overusage") private FeedbackMode overusage;
    @SerializedName("avoided") private FeedbackMode avoided;
    @SerializedName("communication") private FeedbackMode communication;
    @SerializedName("analytical") private FeedbackMode analytical;
    @SerializedName("leadership") private FeedbackMode leadership;
    @SerializedName("initiative") private FeedbackMode initiative;
    @SerializedName("teamwork") private FeedbackMode teamwork;

    /**
     * All nine parameters share one type and are positional, so swapping two arguments compiles
     * and silently assigns the wrong modes.
     */
    public DefinitionAnalytics(FeedbackMode action, FeedbackMode specifics, FeedbackMode overusage, FeedbackMode avoided, FeedbackMode communication, FeedbackMode analytical, FeedbackMode leadership, FeedbackMode initiative, FeedbackMode teamwork) {
        this.action = action;
        this.specifics = specifics;
        this.overusage = overusage;
        this.avoided = avoided;
        this.communication = communication;
        this.analytical = analytical;
        this.leadership = leadership;
        this.initiative = initiative;
        this.teamwork = teamwork;
    }

    public FeedbackMode getAction() {
        return action;
    }

    public FeedbackMode getSpecifics() {
        return specifics;
    }

    public FeedbackMode getOverusage() {
        return overusage;
    }

    public FeedbackMode getAvoided() {
        return avoided;
    }

    public FeedbackMode getCommunication() {
        return communication;
    }

    public FeedbackMode getAnalytical() {
        return analytical;
    }

    public FeedbackMode getLeadership() {
        return leadership;
    }

    public FeedbackMode getInitiative() {
        return initiative;
    }

    public FeedbackMode getTeamwork() {
        return teamwork;
    }
}
