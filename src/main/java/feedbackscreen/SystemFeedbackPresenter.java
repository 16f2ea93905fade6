/*
 * Presenter contract for the system feedback screen, attached to a SystemFeedbackView: loads or
 * fetches analysis by token and benchmark, reacts to option picks and tracks premium state.
 */
package feedbackscreen;

import app.feedback.model.FeedbackOption;
import app.mvp.Presenter;

/**
 * The in-app system feedback screen's presenter: the resume's sections, its feedback and the
 * analytics framework.
 */
public interface SystemFeedbackPresenter extends Presenter<SystemFeedbackView> {
    void loadAnalysis(String token, long resumeId, String benchmark);

    void fetchAnalysis(String token, String benchmark);

    void onOptionSelected(FeedbackOption option);

    void setPremium(boolean premium);

    void resetUiResult();
}
