/*
 * Callbacks that show a title and a list of ResumeInfo entries, or a retry, empty or no-connection
 * state, along with messages.
 */
package app.feedback.views;

import java.util.List;

import app.mvp.View2;
import resume.upload.ResumeInfo;

public interface ReviewContract extends View2 {
    void showTitle(String title);

    void showEntries(List<ResumeInfo> list);

    void showRetry();

    void showMessage(String message, int type);

    void showNoConnection();

    void showEmptyState();
}
