/*
 * Loads the survey with a token, posts answers for a template, and requests the resume with a
 * token; results go to a ResumeListView.
 */
package contract;

import app.mvp.Presenter;
import survey.model.ResumeFilter;

/**
 * The profile survey's presenter: load the survey, post the answers, then load the user's account.
 */
public interface ResumePresenter extends Presenter<ResumeListView> {
    void loadSurveyData(String token);

    void submitSurveyAnswers(String templateId, ResumeFilter filter);

    void requestResume(String token);
}
