/*
 * One shared logger writing to Android's Log at error or warning level; error is another name for
 * e.
 */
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
        // String.valueOf logs a null message as the text "null" instead of passing null to Log.
        Log.e(tag, String.valueOf(message));
    }

    public void error(String tag, String message) {
        e(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
