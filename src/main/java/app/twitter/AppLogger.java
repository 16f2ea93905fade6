package app.twitter;

import android.util.Log;

/**
 * Logs errors under a tag.
 */
public final class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
