/*
 * Callback for a share's outcome, with a message in each case.
 */
package share;

/**
 * Told how a share ended.
 */
public interface ShareResultCallback {
    void onShareSuccess(String message);

    void onShareFailure(String message);
}
