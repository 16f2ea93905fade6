/*
 * Operations a presenter offers a FeedbackView: load, submit and remove request users, and load
 * coaches, reviewers and socials either from storage or by fetching.
 */
package app.syvino.presenter;

import app.feedback.views.FeedbackView;
import app.mvp.Presenter;

import com.prilelia.resume.syvino.data.model.RequestUser;

public interface SyviNoPresenter extends Presenter<FeedbackView> {
    void loadRequestUsers();
    void submitRequestUser(RequestUser requestUser, String referrer);
    void loadSavedSocials();
    void fetchSocials(String coachIds, String reviewersId, String linkdinId, boolean forceRefresh);
    void removeRequestUser(RequestUser requestUser, boolean isCoral);
    void loadCoaches();
    void loadReviewers();
}
