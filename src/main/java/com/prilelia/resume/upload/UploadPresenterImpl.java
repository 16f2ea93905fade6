/*
 * Fetches the remaining upload count using an auth token and passes each state of that request to
 * an attached UploadView. startUpload builds a request that retries, is time-limited and emits
 * Resource values starting with loading. It then subscribes to that request through loadIfIdle,
 * together with the last stored result. attachView and detachView set and clear the view, and
 * every callback checks it for null. destroy ends the current subscription.
 */
package com.prilelia.resume.upload;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.rest.ApiInterface;

import app.config.ApiEndpoints;
import app.linkedin.model.RemainingResponse;
import app.network.ApiClient;
import app.rx.RxOperatorsKt;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UploadPresenterImpl implements UploadPresenter {
    UploadView view;
    /**
     * Starts idle and is overwritten by every emitted Resource, so the next startUpload hands
     * loadIfIdle the latest state instead of idle.
     */
    Resource<RemainingResponse> lastResult = Resource.idle();
    private Subscription subscription;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(UploadView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Requests the upload count from the server
     *
     * @param token auth token
     */
    @Override
    public void startUpload(String token) {
        // The argument is used as the service's auth token. startWith puts a loading state ahead
        // of the server's results, and the results are observed on the main thread.
        Observable<Resource<RemainingResponse>> userServerObs = ApiClient
                .createServiceWithToken(ApiInterface.class, ApiEndpoints.rpBaseUrl, token)
                .getUploadCount()
                .compose(RxOperatorsKt.<RemainingResponse>retryWithBackoff())
                .compose(RxOperatorsKt.defaultTimeout())
                .compose(RxOperatorsKt.<RemainingResponse>toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Resource.loading());

        subscription = Observable.just(lastResult)
                .compose(RxOperatorsKt.loadIfIdle(userServerObs))
                .subscribe(new Subscriber<Resource<RemainingResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error shows a fixed message when a view is attached and is
                        // always recorded to Crashlytics.
                        if (view != null) {
                            view.showError("Something went wrong");
                        }

                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Resource<RemainingResponse> result) {
                        // Stored before the view check, so results that arrive while no view is
                        // attached are still kept.
                        lastResult = result;

                        // No need to do anything if resource is Idle or no view is attached
                        if (result.isIdle() || view == null) {
                            return;
                        }

                        if (result.isLoading()) {
                            view.showLoading();
                        } else if (result.isSuccess()) {
                            view.showUploadResult(result.getData());
                        } else {
                            ApiError error = result.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                // An unauthorized response goes to showAuthError, and no error
                                // message is shown.
                                if (httpError.isUnauthorized()) {
                                    view.showAuthError();
                                    return;
                                }
                                String errorBody = httpError.getErrorBody();
                                // The server's error body is preferred; when it is null, the
                                // error's own message is shown instead.
                                view.showError(errorBody == null ? error.getMessage() : errorBody);
                            } else if (error instanceof FatalError) {
                                // Fatal errors and all other error kinds show the plain error
                                // message.
                                view.showError(error.getMessage());
                            } else {
                                view.showError(error.getMessage());
                            }
                        }
                    }
                });

    }
}
