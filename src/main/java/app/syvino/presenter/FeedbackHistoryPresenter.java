/*
 * Presenter contract for loading reviewers, a request count and the latest feedback into a
 * LatestFeedbackView.
 */
package app.syvino.presenter;

import app.mvp.Presenter;
import app.feedback.views.LatestFeedbackView;

public interface FeedbackHistoryPresenter extends Presenter<LatestFeedbackView> {
    void loadReviewers(boolean refreshRequired);

    void loadRequestCount();

    void loadLatestFeedback(boolean refreshRequired);
}
