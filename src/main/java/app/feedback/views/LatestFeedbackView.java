/*
 * Callbacks that show the list of reviewers, the latest feedback entry and a separate feedback
 * count, along with messages that have an int type and error text.
 */
package app.feedback.views;

import com.prilelia.resume.syvino.data.model.LatestFeedback;
import com.prilelia.resume.syvino.data.model.Reviewer;

import java.util.List;

import app.mvp.View2;

public interface LatestFeedbackView extends View2 {

    void showReviewers(List<Reviewer> reviewers);

    void showLatestFeedback(LatestFeedback latestFeedback);

    void showCount(int feedbackCount);

    void showMessage(String s, int type);

    void showError(String s);
}
