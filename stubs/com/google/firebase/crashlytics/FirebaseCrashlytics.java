/*
 * Stand-in for Firebase Crashlytics, which cannot run here: recorded exceptions are only logged.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        // Keys are only logged and are not attached to later reports.
        Log.i("FirebaseCrashlytics", key + " = " + value);
    }
}
