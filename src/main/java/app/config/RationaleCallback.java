/*
 * PermissionRationale calls this only when the user presses OK.
 */
package app.config;

/**
 * The user agreed to the reason shown for a permission.
 */
public interface RationaleCallback {
    void onConfirm();
}
