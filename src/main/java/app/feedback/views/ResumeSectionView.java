package app.feedback.views;

import com.prilelia.resume.syvino.data.model.IdResponce;
import com.prilelia.resume.syvino.data.model.RequestUser;

import java.util.List;

import app.mvp.View2;

/**
 * View contract for a single resume section's feedback and request state.
 */
public interface ResumeSectionView extends View2 {
    void clearTitleError();

    void showRetryMessage(String message, int duration, String actionLabel);

    void showTitleError(int messageId);

    /**
     * The sent request's reviewers arrive already split into three lists, in the success, repeated
     * and failed order the parameters name.
     */
    void showIdResponces(List<IdResponce> successIds, List<IdResponce> repeatedIds, List<IdResponce> failedIds);

    void showRequestUsers(List<RequestUser> requestUsers);

    void showMessage(String message, int type);

    void showRequestUserRemoved(RequestUser requestUser, int position);

    void clearMessageError();

    void showMessageError(int messageId);

    void setBackPressEnabled(boolean enabled);


}
