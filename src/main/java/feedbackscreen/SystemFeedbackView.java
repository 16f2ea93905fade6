/*
 * Callbacks the system feedback presenter makes on its screen: the loaded entity and analysis data
 * with their scores, the impact, competency or presentation item the user picked, loading, error
 * and offline states, upgrade prompts and reprocessing requests.
 */
package feedbackscreen;

import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;

import java.util.HashMap;

import app.feedback.model.ScoreType;
import app.impact.ImpactAnalytics;
import app.model3.ResumeFramework;
import app.mvp.View2;
import app.resume.model.Module;

/**
 * The in-app system feedback screen, as its presenter drives it.
 */
public interface SystemFeedbackView extends View2 {
    void onEntityLoaded(EntityModule entityModule);

    /**
     * Scores arrive keyed by string, together with the Ui module and framework of the same
     * analysis.
     */
    void onAnalysisLoaded(HashMap<String, ScoreType> scores, Ui ui, ResumeFramework framework);

    void onImpactSelected(String name, Impact impact);

    void showImpactAnalytics(ImpactAnalytics analytics);

    void onCompetencySelected(String name, Competency competency);

    void showModule(Module module);

    void onPresentationSelected(int type, String name, HashMap<String, Presentation> presentation);

    void showUpgradeOptions();

    void showAnalyticsLoading();

    void onFrameworkReady(ResumeFramework framework);

    void onAnalyticsError(String error);

    void onReprocessRequested(long resumeId);

    void showMessage(String text, int duration);

    void showNoConnection();
}
