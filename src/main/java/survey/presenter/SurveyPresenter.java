package survey.presenter;

import app.mvp.Presenter;

/**
 * Presenter for the survey screen, bound to a SurveyView, adding sync-time saving.
 */
public interface SurveyPresenter extends Presenter<SurveyView> {

    void saveSyncTime(String key, long syncTime);

}
