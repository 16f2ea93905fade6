/*
 * Runs an email and password verification request and renders the outcome to a
 * VerificationStatusView. The latest Resource is kept in verifyResult, and verifyStep records a
 * final outcome, so attachView can redraw a reattached view. verify builds the request and passes
 * the stored result through loadIfIdle with it, then stores and renders each emission.
 * renderVerifyState reads results only while verifyStep is 0. Once a success sets it to 1 or a 404
 * sets it to 2, later renders replay that outcome.
 */
package app.auth.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.VerifyStatus;

import app.presentation.VerificationStatusView;
import app.presentation.VerifyEmailPresenter;

import subscription.impl.CompositeSubscription;

import app.repository.UserRepository;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscriber;

import app.rx.RxOperatorsKt;

import scheduler.SchedulerProvider;

public class VerifyPresenter implements VerifyEmailPresenter {
    VerificationStatusView view;
    /**
     * Updated on every emission and read by attachView.
     */
    Resource<VerifyStatus> verifyResult = Resource.idle();
    int verifyStep = 0; // 0 waiting for a result, 1 status shown, 2 not found
    private final UserRepository api;
    private final SchedulerProvider schedulers;
    private final CompositeSubscription subscriptions;

    public VerifyPresenter(UserRepository api, SchedulerProvider schedulers) {
        this.api = api;
        this.schedulers = schedulers;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(VerificationStatusView view) {
        this.view = view;
        // render view based on verifyResult
        renderVerifyState(view, verifyResult);
    }

    /**
     * While verifyStep is 0 the Resource is read directly: idle calls onVerifySuccess, loading
     * shows progress, success moves to 1, and a 404 moves to 2. Other errors leave verifyStep at
     * 0, so each reattach shows the stored error again. Steps 1 and 2 ignore the result's state,
     * and step 1 reads its data, so the stored success must stay in verifyResult.
     */
    void renderVerifyState(VerificationStatusView view, Resource<VerifyStatus> result) {
        if (verifyStep == 0) {
            if (result.isIdle()) {
                view.onVerifySuccess();
                return;
            }
            if (result.isLoading()) {
                view.showLoading();
                return;
            }
            // handle success
            if (result.isSuccess()) {
                verifyStep = 1;
                view.showVerifyStatus(result.getData());
                return;
            }

            ApiError error2 = result.getError();
            if (error2 instanceof HttpError) {
                HttpError httpError = (HttpError) error2;
                String body = httpError.getErrorBody();

                // isUnauthorized is checked first and shows the auth error without changing
                // verifyStep.
                if (httpError.isUnauthorized())
                    view.showAuthError();
                else if (httpError.getStatusCode() == 404) {
                    verifyStep = 2;
                    view.onVerifyFailure();

                } else {
                    // The error body is preferred over the message when present.
                    view.showToast(body == null ? error2.getMessage() : body);
                }
            } else if (error2 instanceof FatalError) {
                view.showMessage(error2.getMessage());
            } else {
                view.showToast(error2.getMessage());
            }
        } else {
            if (verifyStep == 1) {
                view.showVerifyStatus(result.getData());
            } else {
                view.onVerifyFailure();
            }
        }
    }



    @Override
    public void destroy() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void verify(String email, String password) {
        // The request is only assembled here; the call runs on the io scheduler, results come back
        // on the ui scheduler, and loading is emitted first.
        Observable<Resource<VerifyStatus>> request = api.verify(email, password)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());
        // The stream starts from the stored result, which goes through loadIfIdle together with
        // the request.
        Observable.just(verifyResult)
                .compose(RxOperatorsKt.loadIfIdle(request))
                .subscribe(new Subscriber<Resource<VerifyStatus>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors that end the stream are reported to Crashlytics and shown as a
                        // generic toast; verifyResult and verifyStep stay unchanged.
                        FirebaseCrashlytics.getInstance().recordException(e);

                        VerificationStatusView view = VerifyPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Resource<VerifyStatus> result) {
                        // The result is stored before the view check, so a detached view is still
                        // redrawn through attachView.
                        verifyResult = result; // update copy
                        VerificationStatusView view = VerifyPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        renderVerifyState(view, result);
                    }
                });
    }
}
