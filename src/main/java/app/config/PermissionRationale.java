/*
 * Shows a two-button dialog in which only OK calls onConfirm. Cancel just dismisses the dialog, so
 * the caller hears only about agreement and never about refusal.
 */
package app.config;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why the app needs access to all files before sending the user to the system setting.
 */
public class PermissionRationale {
    public static void show(Activity activity, RationaleCallback callback) {
        // The dialog is attached to the activity, which must still be running when show() is
        // called.
        new AlertDialog.Builder(activity)
                .setMessage("Allow access to all files so that your PDF resumes can be listed.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
