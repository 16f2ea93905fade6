/*
 * Supplies survey presenters: each get call builds a new SurveyPresenterImpl that shares the
 * ApiComponent given to the constructor.
 */
package survey.presenter;

import app.res.ValueProvider;

import app.mvp.Presenter;

import survey.presenter.impl.SurveyPresenterImpl;

import api.ApiComponent;

public class SurveyPresenterProvider implements ValueProvider<Presenter> {
    private final ApiComponent apiComponent;

    public SurveyPresenterProvider(ApiComponent apiComponent) {
        this.apiComponent = apiComponent;
    }

    @Override
    public Presenter get() {
        return new SurveyPresenterImpl(this.apiComponent);
    }
}
