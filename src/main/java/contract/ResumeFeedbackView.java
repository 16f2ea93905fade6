/*
 * Callbacks for updating the home list. Rows can be changed by adapter position or by resume id,
 * and the view also receives loaded resumes, suggestions, refresh state, the empty state and load
 * or network errors.
 */
package contract;

import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.ResumeData;

import java.util.List;

import app.mvp.View2;
import resume.upload.ResumeInfo;
import summary.Comment;

/**
 * The home list as ResumeFeedbackPresenter drives it.
 */
public interface ResumeFeedbackView extends View2 {
    void onMessage(String message);

    void onItemChanged(int position);

    void showSnackbar(String message);

    void onResumeChanged(long resumeId);

    void onResumeStatusChanged(long resumeId, ResumeStatus status);

    void onResumeUpdated(long resumeId, ResumeData resumeData);

    void setRefreshing(boolean refresh);

    void onNetworkError();

    void onEmptyState();

    void onResumesLoaded(List<ResumeInfo> resumes);

    void onSuggestionsLoaded(List<Comment> comments);

    void onLoadError(Throwable exception);
}
