package app.config;

/**
 * Wire values and fixed lists shared by the screens.
 */
public final class AppConstants {
    /** Status of a feedback request: pending, viewed, completed, declined, cancelled. */
    public static final String[] requestStatuses = {"pending", "viewed", "completed", "declined", "cancelled"};
    /** State of the latest feedback: none asked, asked without answers, an answer received. */
    public static final String[] planTiers = {"zero", "requested", "received"};
    /** A reviewer's reaction to a bullet: needs work, on track, looks good. */
    public static final String[] feedbackReactions = {"needs_work", "on_track", "looks_good"};
    public static final String[] accentColors = {"#E57373", "#64B5F6", "#81C784", "#FFB74D", "#BA68C8", "#4DB6AC"};
    public static final String syviNoMessage = "Peer feedback is not available for your account.";
    /** Colours of a score type: 0 needs work (red), 1 average (amber), 2 good (green). */
    public static final String[] scoreColors = {"#E53935", "#FFA000", "#43A047"};
    /** FontTextView's typefaces by its fontType: 0 regular, 1 bold (one placeholder font for now). */
    public static final String[] serifFontPaths = {"fonts/Roboto-Light.ttf", "fonts/Roboto-Light.ttf"};

    private AppConstants() {
    }
}
