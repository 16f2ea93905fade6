/*
 * Presenter contract for sending a resume feedback request, loading request users and removing one
 * user at a list position.
 */
package app.syvino.presenter;

import app.mvp.Presenter;
import app.feedback.views.ResumeSectionView;

import com.prilelia.resume.syvino.data.model.SyviNoRequest;
import com.prilelia.resume.syvino.data.model.RequestUser;

public interface FeedbackRequestPresenter extends Presenter<ResumeSectionView> {
    void submitFeedback(long resumeId, SyviNoRequest request);


    void loadUsers();

    void removeRequestUser(RequestUser user, int position);

}
