/*
 * ValueProvider that builds a new ProviderCoverPresenter on each get call, from the link and
 * UserRepository given at construction plus a fresh SchedulerProvider, so every call returns a
 * separate presenter.
 */
package feature.survey;

import app.auth.presenter.ProviderCoverPresenter;
import app.mvp.Presenter;
import app.repository.UserRepository;
import app.res.ValueProvider;
import scheduler.SchedulerProvider;

/**
 * Makes the provider-cover presenter of a community link for the provider screen's loader.
 */
public class SurveyProvider implements ValueProvider<Presenter> {
    private final String link;
    private final UserRepository repository;

    public SurveyProvider(String link, UserRepository repository) {
        this.link = link;
        this.repository = repository;
    }

    @Override
    public Presenter get() {
        return new ProviderCoverPresenter(link, repository, new SchedulerProvider());
    }
}
