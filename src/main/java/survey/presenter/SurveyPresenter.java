package survey.presenter;

import app.mvp.Presenter;

/**
 * Presenter bound to a SurveyView that loads one resume's sections for the read-only viewer.
 */
public interface SurveyPresenter extends Presenter<SurveyView> {

    void loadResume(String token, long resumeId);

}
