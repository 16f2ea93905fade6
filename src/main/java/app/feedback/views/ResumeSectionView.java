package app.feedback.views;

import com.prilelia.resume.syvino.data.model.IdResponce;
import com.prilelia.resume.syvino.data.model.RequestUser;

import java.util.List;

import app.mvp.View2;

/**
 * View contract for a single resume section's feedback and request state.
 */
public interface ResumeSectionView extends View2 {
    void showEmpty();

    void showSectionDetails(String sectionType, int score, String sectionInfo);

    void showCount(int count);

    /**
     * Feedback ids arrive already split into three lists, in the awesome, good and improvement
     * order the parameters name.
     */
    void showIdResponces(List<IdResponce> awesomes, List<IdResponce> goods, List<IdResponce> improvements);

    void showRequestUsers(List<RequestUser> requestUsers);

    void showMessage(String message, int type);

    void showRequestUser(RequestUser requestUser, int position);

    void hideDialog();

    void showStatus(int type);

    void setEnabled(boolean value);


}
