/*
 * Handles a captcha-protected password reset: loadCaptcha fetches a captcha and keeps its latest
 * Resource, and requestPasswordReset sends the email, captcha id, solved text and wizard state in
 * one request. Both build the same RxJava chain: repository call on the io scheduler, results on
 * the ui scheduler, a loading Resource first, and the subscription added to a shared composite
 * that destroy unsubscribes. The captcha flow maps loading to refreshCaptcha, success to
 * showCaptcha and failure to showCaptchaError on the attached view.
 */
package app.auth.presenter;

import static app.rx.RxOperatorsKt.toResource;
import static app.rx.RxOperatorsKt.loadIfIdleOrForced;
import static app.rx.RxOperatorsKt.mapErrors;

import app.repository.UserRepository;
import app.model.PasswordResetResult;
import app.presentation.CaptchaView;
import app.presentation.RegisterView;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.Captcha;
import subscription.impl.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

public class CaptchaResetPresenter implements RegisterView {

    private final UserRepository service;
    private final SchedulerProvider schedulers;
    CaptchaView view;
    /**
     * Starts idle; every captcha Resource received replaces it, and loadCaptcha hands its current
     * value to loadIfIdleOrForced.
     */
    Resource<Captcha> captchaState = Resource.idle();
    private CompositeSubscription subscriptions;

    public CaptchaResetPresenter(UserRepository service, SchedulerProvider schedulers) {
        this.service = service;
        this.schedulers = schedulers;

        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Drops the view reference only; requests already in flight keep running.
        this.view = null;
    }

    @Override
    public void attachView(CaptchaView view) {
        this.view = view;
    }

    @Override
    public void loadCaptcha(boolean forceReload) {
        // The forceReload argument is passed to loadIfIdleOrForced as its forcing flag, together with
        // the stored captchaState.
        Observable<Resource<Captcha>> o =
                service.getCaptcha().compose(toResource())
                        .compose(mapErrors())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(Resource.loading());

        // The stored state is wrapped with just at call time, so the decision inside
        // loadIfIdleOrForced uses the captcha state left by the previous load.
        Subscription subscription = Observable.just(captchaState)
                .compose(loadIfIdleOrForced(o, forceReload))
                .subscribe(new Subscriber<Resource<Captcha>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error and a failed Resource both end in showCaptchaError. The
                        // thrown path also logs, records to Crashlytics and shows a toast.
                        view.showCaptchaError();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Captcha> cap) {
                        // Stored first so that the next loadCaptcha call sees the latest captcha
                        // state.
                        captchaState = cap;
                        if (cap.isIdle()) {

                        } else if (cap.isLoading()) {
                            // A loading item is rendered through refreshCaptcha rather than
                            // showLoading.
                            view.refreshCaptcha();
                        } else if (cap.isSuccess()) {
                            view.showCaptcha(cap.getData());
                        } else {
                            view.showCaptchaError();
                        }
                    }

                });

        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Guarded so unsubscribe runs only when the composite exists and does not already report
        // itself unsubscribed.
        if (subscriptions != null && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
    }

    @Override
    public void requestPasswordReset(String email, int captchaId, String captchaSolution, String wizardState) {

        // No Resource is stored for the reset, so each call sends a new request whatever earlier
        // results were; only the captcha flow is gated by stored state.
        Subscription subscription = service
                .reset(email, captchaId, captchaSolution, wizardState)
                .compose(toResource())
                .compose(mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<PasswordResetResult>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<PasswordResetResult> transaction) {
                        // Idle items are ignored.
                        if (transaction.isIdle()) {

                        } else if (transaction.isLoading()) {
                            view.showLoading();
                        } else if (transaction.isSuccess()) {
                            // Success shows the server's message for the reset through
                            // showCaptchaMessage.
                            view.showCaptchaMessage(transaction.getData().getMessage());

                        } else {
                            // Failures are routed by error type: an HttpError shows its error body
                            // as a toast, or its message when the body is null; a FatalError goes
                            // to showFieldError; any other ApiError shows its message as a toast.
                            ApiError error = transaction.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.getErrorBody() != null) {
                                    view.showToast(httpError.getErrorBody());
                                } else {
                                    view.showToast(httpError.getMessage());
                                }
                            } else if (error instanceof FatalError) {
                                view.showFieldError(error.getMessage());
                            } else {
                                view.showToast(error.getMessage());
                            }
                        }
                    }

                });

        subscriptions.add(subscription);
    }
}
