/*
 * ViewModel factory that hands every request an AnalysisViewModel built with the repository given
 * to its constructor.
 */
package app.analysis;

import androidx.lifecycle.ViewModelProvider;

import app.analysis.viewmodel.AnalysisViewModel;
import api.ApiComponent;

public class AnalysisViewModelFactory implements ViewModelProvider.Factory {
    private ApiComponent repository;

    public AnalysisViewModelFactory(ApiComponent repository) {
        this.repository = repository;
    }
    /**
     * modelClass is never consulted, so any requested class yields an AnalysisViewModel.
     */
    @Override
    public AnalysisViewModel create(Class modelClass) {
        return new AnalysisViewModel(repository);
    }
}
