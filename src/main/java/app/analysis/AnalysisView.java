/*
 * Presenter contract for the analysis screen: it binds an AnalysisScreen through Presenter and
 * exposes the resume, Ui and framework loads, module selection, Ui reset and merged-list display.
 */
package app.analysis;

import app.analysis.screen.AnalysisScreen;
import app.feedback.model.FeedbackOption;
import app.mvp.Presenter;

public interface AnalysisView extends Presenter<AnalysisScreen> {
    void loadResumeData(long id, String stringID);

    void loadFeedbackDetails(String resumeId, String versionId);

    void onModuleSelected(FeedbackOption feedbackOption);

    void clearResume();

    void loadResumeUi(long id, String resumeId, String versionId);

    void showMergedList();
}
