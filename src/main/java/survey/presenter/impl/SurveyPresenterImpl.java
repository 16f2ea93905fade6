/*
 * Presenter that fetches a resume's entity module, wraps the outcome as a Resource and drives the
 * attached view. The view first gets a progress state, then either the module or an error screen.
 * The fetch runs on an io scheduler and results come back on the main thread. The view can be
 * detached and reattached while a load runs; only destroy stops the load.
 */
package survey.presenter.impl;

import com.prilelia.resume.data.model.EntityModule;

import api.ApiComponent;
import app.rx.RxOperatorsKt;
import app.res.HttpError;
import app.res.Resource;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import scheduler.SchedulerProvider;
import survey.presenter.SurveyPresenter;
import survey.presenter.SurveyView;

/**
 * Loads a resume's sections (its Entity) for the read-only viewer.
 */
public class SurveyPresenterImpl implements SurveyPresenter {
    private final ApiComponent apiComponent;
    /**
     * Null while detached; emissions that arrive then are dropped and not replayed on reattach.
     */
    private SurveyView view;
    /**
     * Holds only the latest load: a new loadResume call replaces it, and destroy unsubscribes that
     * one.
     */
    private Subscription subscription;

    public SurveyPresenterImpl(ApiComponent apiComponent) {
        this.apiComponent = apiComponent;
    }

    @Override
    public void attachView(SurveyView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void destroy() {
        if (subscription != null) subscription.unsubscribe();
    }

    /** Loads the sections of resume resumeId (the token is the one the component was built with). */
    @Override
    public void loadResume(String token, long resumeId) {
        subscription = apiComponent.getEntity(resumeId)
                .compose(RxOperatorsKt.<EntityModule>toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<EntityModule>>() {
                    @Override
                    public void onNext(Resource<EntityModule> resource) {
                        if (view == null) return;
                        if (resource.isLoading()) {
                            view.showProgress();
                            return;
                        }
                        view.hideProgress();
                        if (resource.isSuccess()) {
                            view.bindModule(resource.getData());
                        } else if (resource.getError() instanceof HttpError && ((HttpError) resource.getError()).isUnauthorized()) {
                            view.showAuthError();
                        } else {
                            view.showNoConnection();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
