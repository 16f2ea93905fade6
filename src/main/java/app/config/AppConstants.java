/*
 * Arrays indexed by small integer codes, where a status, state or result number picks its entry by
 * position. The order of each array is therefore part of its meaning. scoreColors and
 * feedbackLevels share the 0–2 result index, so entry 1 of each belongs together. A hidden result
 * of -1 has no entry in either array.
 */
package app.config;

/**
 * Wire values and fixed lists shared by the screens.
 */
public final class AppConstants {
    /** Status of a feedback request: pending, viewed, completed, declined, cancelled. */
    public static final String[] requestStatuses = {"pending", "viewed", "completed", "declined", "cancelled"};
    /** State of the latest feedback: none asked, asked without answers, an answer received. */
    public static final String[] latestFeedbackStates = {"zero", "requested", "received"};
    /** A reviewer's reaction to a bullet: needs work, on track, looks good. */
    public static final String[] feedbackReactions = {"needs_work", "on_track", "looks_good"};
    public static final String[] accentColors = {"#E57373", "#64B5F6", "#81C784", "#FFB74D", "#BA68C8", "#4DB6AC"};
    public static final String syviNoMessage = "Peer feedback is not available for your account.";
    /** Colours of a score type: 0 needs work (red), 1 average (amber), 2 good (green). */
    public static final String[] scoreColors = {"#E53935", "#FFA000", "#43A047"};
    /** FontTextView's typefaces by its fontType: 0 regular, 1 bold (as Typeface.BOLD), 2 medium, 3 light. */
    public static final String[] serifFontPaths = {"fonts/Roboto-Regular.ttf", "fonts/Roboto-Bold.ttf",
            "fonts/Roboto-Medium.ttf", "fonts/Roboto-Light.ttf"};

    /** A criterion's result by type: 0, 1, 2. */
    public static final String[] feedbackLevels = {"Needs work", "On track", "Looks good"};
    /**
     * The impact criteria: the first six entries of resumeSkillKeys, in the same order.
     */
    public static final String[] impactAnalyticsKeys = {"action", "specifics", "overusage", "avoided", "por", "extracurricular"};
    /**
     * The competency criteria: the last six entries of resumeSkillKeys, in the same order.
     * criteria below lists the same thirteen keys in that order, as key then name. AppUtils walks
     * it two entries at a time, so one missing entry would shift every later name onto the wrong
     * key.
     */
    public static final String[] competencyAnalyticsKeys = {"leadership", "communication", "analytical", "initiative",
            "teamwork", "project_management_hs"};
    /** Presentation checks, in the order they are shown. */
    public static final String[] formatCriteria = {"SpellCheck", "EssentialSections", "PageMargin", "NumberOfPages",
            "FormatStandards", "SectionSpecifics"};
    /** The feedback options, in the order they are offered. */
    public static final String[] resumeSkillKeys = {"action", "specifics", "overusage", "avoided", "por", "extracurricular",
            "presentation", "leadership", "communication", "analytical", "initiative", "teamwork", "project_management_hs"};
    /** Criterion keys and their display names, in pairs. */
    static final String[] criteria = {"action", "Action Oriented", "specifics", "Specifics", "overusage", "Overusage",
            "avoided", "Avoided Words", "por", "POR", "extracurricular", "Extracurriculars", "presentation", "Presentation",
            "leadership", "Leadership", "communication", "Communication", "analytical", "Analytical",
            "initiative", "Initiative", "teamwork", "Teamwork", "project_management_hs", "Organizing"};

    private AppConstants() {
    }
}
