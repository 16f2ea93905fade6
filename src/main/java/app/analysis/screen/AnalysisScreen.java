/*
 * The view side of the analysis screen. It has two separate loading pairs: showLoading/hideLoading
 * for the resume and showAnalyticsLoading/hideAnalyticsLoading for the framework analytics, so
 * each can be shown and hidden on its own.
 */
package app.analysis.screen;

import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;

import java.util.HashMap;
import java.util.List;

import app.feedback.model.ScoreType;
import app.impact.ImpactAnalytics;
import app.model3.ResumeFramework;
import app.resume.model.Module;

/**
 * The system feedback screen over the resume's HTML, as AnalysisPresenter drives it.
 */
public interface AnalysisScreen {
    void showLoading();

    void hideLoading();

    void setResumeHtml(String html);

    /**
     * Auth and connection failures have dedicated methods; other failures arrive as text through
     * showError.
     */
    void showAuthError();

    void showNoConnection();

    void showSnackbar(String message, int duration);

    void showUpgradeOptions();

    void showCompetency(String name, Competency competency);

    void showCompetencyReport(Module module);

    void showImpact(String name, Impact impact);

    void showImpactReport(ImpactAnalytics analytics);

    /**
     * presentationType and presentationKey arrive together with the whole presentation map rather
     * than a single entry.
     */
    void showPresentation(int presentationType, String presentationKey, HashMap<String, Presentation> presentation);

    /**
     * The score types are handed over together with the Ui and the framework they belong to.
     */
    void showFeedbackOptions(HashMap<String, ScoreType> options, Ui ui, ResumeFramework framework);

    void showAnalyticsLoading();

    void hideAnalyticsLoading();

    /**
     * Pairs with showAnalyticsLoading and hideAnalyticsLoading rather than with the resume's
     * loading pair.
     */
    void showFrameworkAnalytics(ResumeFramework framework);

    void showError(String message);

    void showMergedIds(List<Integer> mergedIds);
}
