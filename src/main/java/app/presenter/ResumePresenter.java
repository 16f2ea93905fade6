/*
 * Loads an entity and its section feedback through ApiComponent and passes the outcome to a
 * SectionFeedbackView. Each load wraps the API stream in Resource states, retries and logs errors,
 * subscribes on the io scheduler, delivers on the ui scheduler and starts with a loading state.
 * The stored last result is passed to loadIfIdle together with that stream. Each onNext stores the
 * incoming state before checking for a view, so results still land in entityResult and
 * sectionsResult while detached. A successful loadEntityName chains into loadSectionByName, and
 * destroy clears the subscriptions the loads have added.
 */
package app.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.EntityModule;

import java.util.Map;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import app.model.FeedbackResponse;
import app.model.SectionFeedback;

import app.rx.RxOperatorsKt;

import scheduler.SchedulerProvider;

import api.ApiComponent;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

import subscription.impl.CompositeSubscription;

import contract.SectionFeedbackView;


public class ResumePresenter implements ResumeView {

    /**
     * Source of the getEntity and getSections streams.
     */
    private final ApiComponent model;
    /**
     * Null while detached; each view call happens only after isViewDetached has returned false.
     */
    SectionFeedbackView view;
    Resource<EntityModule> entityResult = Resource.idle();
    /**
     * Last state of each load, starting idle. loadEntity and loadSectionByName both write
     * sectionsResult, so whichever ran last supplies the state the other passes to loadIfIdle.
     */
    Resource<FeedbackResponse> sectionsResult = Resource.idle();

    private CompositeSubscription subscriptions;
    /**
     * Supplies the io and ui schedulers used by every load.
     */
    private final SchedulerProvider schedulers = new SchedulerProvider();

    public ResumePresenter(ApiComponent model) {
        this.model = model;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(SectionFeedbackView screen) {
        view = screen;
    }

    @Override
    public void loadEntity(final long entityId) {


        // startWith places Resource.loading() ahead of the network states, so the subscriber sees
        // loading first and then success or error.
        Observable<Resource<FeedbackResponse>> transformed = model.getSections(entityId)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());

        // Starts from the stored sectionsResult rather than a fresh idle value, so an earlier
        // outcome reaches loadIfIdle.
        Subscription subscription = Observable.just(sectionsResult)
                .compose(RxOperatorsKt.loadIfIdle(transformed))
                .subscribe(new Subscriber<Resource<FeedbackResponse>>() {
                    @Override
                    public void onNext(Resource<FeedbackResponse> state) {
                        sectionsResult = state;

                        // Idle states are stored but lead to no view call.
                        if (state.isIdle()) {
                            // Nothing to deliver
                            return;
                        }

                        // While detached the state is still kept in sectionsResult, but nothing is
                        // shown.
                        if (isViewDetached()) {
                            return;
                        }

                        if (state.isLoading()) {

                            view.showProgress();
                        } else if (state.isSuccess()) {
                            // Deliver success
                            view.hideProgress();

                            // A success without section-level feedback only hides the progress.
                            if (state.getData().isSectionLevelFeedbackPresent()) {
                                view.showFeedbackResponse(state.getData());
                            }
                        } else {
                            // Deliver error
                            view.hideProgress();
                            ApiError error = state.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;

                                // Unauthorized HTTP errors show the auth error. Other HTTP errors,
                                // and error types other than HttpError and FatalError, only hide
                                // the progress.
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        httpError.getErrorBody();
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if (!isViewDetached()) {
                                    view.showNoConnection();
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewDetached()) {
                            view.hideProgress();
                        }
                        // Failures that reach onError hide the progress when a view is attached
                        // and are recorded in Crashlytics even when it is not.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Kept in the composite so that destroy can cancel this load.
        subscriptions.add(subscription);
    }

    @Override
    public void loadEntityName(final long entityId, String section, String sectionName) {

        // Same pipeline as in loadEntity, applied to getEntity.
        Observable<Resource<EntityModule>> transformed = model.getEntity(entityId)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());

        Subscription subscription = Observable.just(entityResult)
                .compose(RxOperatorsKt.loadIfIdle(transformed))
                .subscribe(new Subscriber<Resource<EntityModule>>() {
                    @Override
                    public void onNext(Resource<EntityModule> state) {
                        // Stored before any check, so the next call starts from this state.
                        entityResult = state;

                        if (state.isIdle()) {
                            // Nothing to deliver
                            return;
                        }

                        if (state.isLoading()) {

                            if (!isViewDetached()) {
                                view.showProgress();
                            }
                        } else if (state.isSuccess()) {
                            // Deliver success
                            if (!isViewDetached()) {
                                view.hideProgress();
                            }

                            // The entity is shown only when its sections list is non-null. The
                            // section load starts after that, also while no view is attached.
                            if (state.getData().getPrileliaEntity().getSectionsList() != null) {
                                    if (!isViewDetached()) {
                                        view.showEntityModule(state.getData());
                                    }
                                    // The section argument, not sectionName, is what
                                    // loadSectionByName compares with display names.
                                    loadSectionByName(entityId,section);
                            }
                        } else {
                            // Deliver error
                            if (!isViewDetached()) {
                                view.hideProgress();
                            }
                            // Error handling matches loadEntity: the auth error for unauthorized
                            // HTTP, no-connection for FatalError, and otherwise only the progress
                            // hidden.
                            ApiError error = state.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;

                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        httpError.getErrorBody();
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if (!isViewDetached()) {
                                    view.showNoConnection();
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewDetached()) {
                            view.hideProgress();
                        }
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadSectionByName(long entityId,String sectionName) {
        // Fetches the same getSections data as loadEntity; only what onNext shows differs.
        Observable<Resource<FeedbackResponse>> transformed = model.getSections(entityId)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());

        Subscription subscription = Observable.just(sectionsResult)

                .compose(RxOperatorsKt.loadIfIdle(transformed))
                .subscribe(new Subscriber<Resource<FeedbackResponse>>() {
                    @Override
                    public void onNext(Resource<FeedbackResponse> state) {
                        // Overwrites the sectionsResult that loadEntity also reads and writes.
                        sectionsResult = state;

                        if (state.isIdle()) {
                            // Nothing to deliver
                            return;
                        }

                        // Loading and error states lead to no view call here, not even progress.
                        if (state.isLoading()) {

                        } else if (state.isSuccess()) {
                            // Deliver the sections whose display name matches

                            if (state.getData().isSectionLevelFeedbackPresent()) {
                                // Every entry whose display name equals sectionName is shown, so
                                // two matching sections give two showSectionFeedback calls, in the
                                // map's iteration order.
                                for(Map.Entry<String, SectionFeedback> section : state.getData().getSectionLevelFeedback().entrySet()){
                                    if(section.getValue().getDisplayName().equals(sectionName) && !isViewDetached()) {
                                        view.showSectionFeedback(section.getValue());
                                    }
                                }
                            }
                        }
                    }

                    // Failures are neither shown nor recorded here, unlike in the other two loads.
                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Skipped once the composite is unsubscribed; the view reference is not touched, since
        // detachView handles that.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    /**
     * True from construction until attachView, and again after detachView.
     */
    public boolean isViewDetached() {
        return view == null;
    }
}
