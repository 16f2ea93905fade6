/*
 * Presenter contract for loading one full feedback entry by its id.
 */
package app.syvino.presenter;

import app.mvp.Presenter;
import app.feedback.views.IndividualFeedbackView;

public interface IndividualFeedbackPresenter extends Presenter<IndividualFeedbackView> {
    void loadIndividualFeedback(long id);
}
