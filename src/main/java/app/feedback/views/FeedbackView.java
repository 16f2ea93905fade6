/*
 * Callbacks for a screen that lists coaches, reviewers, socials and request users, and reports
 * request users being added or removed. It also shows messages, toasts, failures and errors.
 * showMaxReviewersReached signals that a reviewer limit was hit, without passing the limit.
 */
package app.feedback.views;

import com.prilelia.resume.syvino.data.model.Coach;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;

import java.util.List;

import app.mvp.View2;

public interface FeedbackView extends View2 {

    void showCoaches(List<Coach> coaches);

    void showRequestUserRemoved(RequestUser requestUser);

    void showRequestUserAdded(RequestUser requestUser);

    void showMessage(String message, int type);

    void showRequestUsers(List<RequestUser> requestUsers);

    void showFailure(String message);

    void showMaxReviewersReached();

    void showToast(String toast);

    void showReviewers(List<Reviewer> reviewer);


    void showError(String error);

    void showSocials(List<Social> socialData);
}
