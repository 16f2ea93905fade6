/*
 * ValueProvider that builds a new ResumeListPresenterImpl on each get call, from the
 * UserRepository and survey.data.SurveyDataSource given at construction plus a fresh
 * SchedulerProvider.
 */
package resumelist;

import app.mvp.Presenter;
import app.repository.UserRepository;
import app.res.ValueProvider;
import app.resume.presenter.ResumeListPresenterImpl;
import scheduler.SchedulerProvider;

/**
 * Builds the profile survey's presenter over the user's account and the surveys.
 */
public class SurveyDataSource implements ValueProvider<Presenter> {
    private final UserRepository userRepository;
    /**
     * Fully qualified because this class shares the simple name SurveyDataSource.
     */
    private final survey.data.SurveyDataSource surveys;
    public SurveyDataSource(UserRepository userRepository, survey.data.SurveyDataSource surveys, String name) {
        this.userRepository = userRepository;
        this.surveys = surveys;
    }

    @Override
    public Presenter get() {
        return new ResumeListPresenterImpl(userRepository, surveys, new SchedulerProvider());
    }
}
