/*
 * ValueProvider that builds a new ResumePresenter over the held ApiComponent on every get call, so
 * each caller receives its own presenter sharing the same component.
 */
package provider;

import api.ApiComponent;
import app.mvp.Presenter;
import app.presenter.ResumePresenter;
import app.res.ValueProvider;

/**
 * Makes the section feedback screens' presenter over the given analysis source.
 */
public class ResumeDataProvider implements ValueProvider<Presenter> {
    private final ApiComponent component;

    public ResumeDataProvider(ApiComponent component) {
        this.component = component;
    }

    @Override
    public Presenter get() {
        return new ResumePresenter(component);
    }
}
