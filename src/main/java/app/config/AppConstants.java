package app.config;

/**
 * App-wide constants.
 */
public final class AppConstants {
    private AppConstants() {
    }

    /** Font assets by FontTextView's font attribute (0 regular, 1 medium, 2 bold, 3 light). */
    public static final String[] serifFontPaths = {"fonts/Roboto-Regular.ttf", "fonts/Roboto-Medium.ttf",
            "fonts/Roboto-Bold.ttf", "fonts/Roboto-Light.ttf"};
}
