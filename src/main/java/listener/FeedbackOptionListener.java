/*
 * Callback receiving the picked FeedbackOption together with its list position.
 */
package listener;

import app.feedback.model.FeedbackOption;

/**
 * Hears the feedback option the user picks.
 */
public interface FeedbackOptionListener {
    void onOptionSelected(int position, FeedbackOption option);
}
