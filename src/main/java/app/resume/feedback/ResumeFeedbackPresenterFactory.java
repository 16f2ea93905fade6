/*
 * Creates ResumeFeedbackPresenter instances from a repository, analytics source and schedulers
 * held by the factory.
 */
package app.resume.feedback;

import app.mvp.Presenter;

import app.res.ValueProvider;

import app.resume.repository.ResumeCache;

import scheduler.SchedulerProvider;

import analytics.NoteDataSource;

/**
 * Each get call builds a new presenter, and all of them share this factory's three dependencies.
 */
public class ResumeFeedbackPresenterFactory implements ValueProvider<Presenter> {

    private ResumeCache repository;
    private final NoteDataSource analytics;
    private final SchedulerProvider schedulers;

    public ResumeFeedbackPresenterFactory(ResumeCache repository, NoteDataSource analytics, SchedulerProvider schedulers){

        this.repository = repository;
        this.analytics = analytics;
        this.schedulers = schedulers;
    }

    @Override
    public Presenter get() {
        return new ResumeFeedbackPresenter(repository, analytics, schedulers);
    }
}
