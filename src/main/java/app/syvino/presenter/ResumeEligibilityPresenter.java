/*
 * Presenter contract for checking resume eligibility, optionally forcing a fresh check.
 */
package app.syvino.presenter;

import app.mvp.Presenter;
import app.feedback.views.ReviewContract;

public interface ResumeEligibilityPresenter extends Presenter<ReviewContract> {

    void checkEligibility(boolean fresh);
}
