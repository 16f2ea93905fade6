package app.config;

/**
 * Constants the screens share.
 */
public class AppConstants {
    /** Colours of a score type: 0 needs work (red), 1 average (amber), 2 good (green). */
    public static final String[] scoreColors = {"#E53935", "#FFA000", "#43A047"};
}
