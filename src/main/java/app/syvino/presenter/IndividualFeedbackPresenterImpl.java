/*
 * Loads one full feedback entry for an IndividualFeedbackView and maps each Resource state to view
 * calls. loadIndividualFeedback builds a stream that starts with loading, fetches on the io
 * scheduler with the stored access token and delivers on the main thread; it is combined with the
 * last stored Resource through loadIfIdle. Each result is saved in lastResult before the view is
 * touched. attach and detach only swap the view reference, and destroy clears the subscriptions
 * collected by the loads.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.syvino.data.model.IndividualFullSyviNo;

import app.rx.RxOperatorsKt;

import syvino.SyviNoRepository;

import app.feedback.views.IndividualFeedbackView;
import app.prefs.PrefStore;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscription;

public class IndividualFeedbackPresenterImpl implements IndividualFeedbackPresenter {
    private final SyviNoRepository repository;
    private CompositeSubscription subscriptions;
    private PrefStore config;

    /**
     * Latest Resource seen by the subscriber, idle at first; it is passed to loadIfIdle on each
     * load.
     */
    Resource<IndividualFullSyviNo> lastResult = Resource.idle();

    IndividualFeedbackView view;

    public IndividualFeedbackPresenterImpl(PrefStore config, SyviNoRepository repository) {
        this.repository = repository;
        this.config = config;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(IndividualFeedbackView view) {
        this.view = view;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    @Override
    public void destroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void loadIndividualFeedback(long id) {
        // fetchFullFeedback takes the token first and the id second. Because startWith comes after
        // observeOn, the loading item is emitted on the subscribing thread.
        Observable<Resource<IndividualFullSyviNo>> networkObservable = repository.fetchFullFeedback(config.getString("access_token"), id)
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Resource.loading());


        Subscription subscription = Observable.just(lastResult)
                .compose(RxOperatorsKt.loadIfIdle(networkObservable))
                .subscribe(new rx.Subscriber<Resource<IndividualFullSyviNo>>() {
                    // Progress is also hidden on completion, so a stream that ends without a
                    // success or error Resource still clears the spinner.
                    @Override
                    public void onCompleted() {
                        if(!isViewDetached()){
                            view.hideProgress();
                        }
                    }

                    // Errors not wrapped in a Resource are recorded and shown as a generic
                    // message.
                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (!isViewDetached()) {
                            view.showMessage("Something went wrong", -1);
                            view.hideProgress();
                        }
                    }


                    @Override
                    public void onNext(Resource<IndividualFullSyviNo> resource) {
                        // Saved before the state checks, so lastResult keeps following the stream
                        // even when no view is attached.
                        lastResult = resource;
                        if (resource.isIdle()) {
                            // do nothing
                        } else if (lastResult.isLoading()) {
                            if (!isViewDetached()) {
                                view.showProgress();
                            }
                        } else if (lastResult.isSuccess()) {
                            if(!isViewDetached()){
                                view.hideProgress();
                                view.showIndividualFeedback(resource.getData());

                            }
                        } else {
                            if (!isViewDetached()) {
                                view.hideProgress();
                            }
                            // The failure branch checks HttpError first, then FatalError, then any
                            // other ApiError; an HttpError with a null body falls back to
                            // error.getMessage().
                            ApiError error = lastResult.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if(!isViewDetached()){
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        String message = httpError.getErrorBody();
                                        if (message == null) {
                                            message = error.getMessage();
                                        }
                                        view.showMessage(message, Toast.LENGTH_SHORT);
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if (!isViewDetached()) {
                                    view.showNoConnection();
                                }
                            } else {
                                view.showMessage(error.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });

        subscriptions.add(subscription);

    }
}
