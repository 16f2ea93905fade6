/*
 * Creates one AnalysisPresenter per ViewModel and hands that same presenter out each time. A
 * screen recreated after a configuration change therefore gets the presenter that already holds
 * its data.
 */
package app.analysis.viewmodel;

import androidx.lifecycle.ViewModel;

import api.ApiComponent;
import app.analysis.AnalysisPresenter;
import app.analysis.AnalysisView;

/**
 * Keeps the analysis presenter, and what it loaded, across configuration changes.
 */
public class AnalysisViewModel extends ViewModel {
    private final AnalysisView presenter;

    public AnalysisViewModel(ApiComponent repository) {
        presenter = new AnalysisPresenter(repository);
    }

    public AnalysisView getAnalysisView() {
        return presenter;
    }

    @Override
    protected void onCleared() {
        // Runs only when the ViewModel is cleared for good, not on rotation. The presenter is
        // destroyed once, when its screen is gone.
        presenter.destroy();
    }
}
