/*
 * Holds one shared instance, created on the first getInstance call; the method is synchronized, so
 * concurrent first calls get the same object.
 */
package config;

import android.content.Context;

/**
 * Settings of the survey store, one per app.
 */
public class SurveyConfig {
    private static SurveyConfig instance;

    private SurveyConfig() {
    }

    public static synchronized SurveyConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SurveyConfig();
        }
        return instance;
    }
}
