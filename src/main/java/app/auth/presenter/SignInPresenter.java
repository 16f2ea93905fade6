/*
 * Runs the email sign-in screen: getCaptcha fetches a captcha, while login and loginWithCaptcha
 * send credentials, the latter with extra captcha fields. Each call stores its latest Resource and
 * sets stage, and renderState draws only the Resource that stage selects. The most recent kind of
 * request therefore decides what the view shows, also when a view reattaches. A successful login
 * is routed by the user's customization and info into one of three screens, and the stored login
 * result is reset to idle once handled.
 */
package app.auth.presenter;

import static app.rx.RxOperatorsKt.toResource;
import static app.rx.RxOperatorsKt.mapErrors;

import app.repository.UserRepository;
import app.error.ErrorMapper;
import app.model.LoginResult2;
import app.presentation.ProfilePresenter;
import app.presentation.ProfileView;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.UserCustomization;
import java.util.HashMap;
import subscription.impl.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

public class SignInPresenter implements ProfilePresenter {

    private final static ErrorMapper errorMapper = new ErrorMapper();
    private final SchedulerProvider schedulers;
    final UserRepository service;
    ProfileView view;
    /**
     * Latest captcha Resource; replaced only by getCaptcha's handler.
     */
    private Resource<Captcha> captchaResult = Resource.idle();
    /**
     * Latest login Resource from either login path; renderState resets it to idle after handling a
     * success.
     */
    private Resource<LoginResult2> loginResult = Resource.idle();

    // 523 renders the captcha state, 633 the login state
    int stage = 523;
    private CompositeSubscription subscriptions;

    public SignInPresenter(UserRepository service, SchedulerProvider schedulers) {
        this.service = service;
        this.schedulers = schedulers;

        this.subscriptions = new CompositeSubscription();

    }


    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(ProfileView view) {
        this.view = view;
        // Attaching replays the current stage, so the view shows the result of whatever finished
        // while it was detached.
        renderState(view);
    }

    /**
     * With the initial stage and an idle captcha, an attach before any request shows profile
     * loading.
     */
    void renderState(ProfileView view) {
        switch (stage) {
            case 523: {
                if (captchaResult.isIdle()) {
                    view.showProfileLoading();
                } else if (captchaResult.isLoading()) {
                    view.refreshCaptcha();
                } else if (captchaResult.isSuccess()) {
                    view.showCaptcha(captchaResult.getData());
                } else {
                    view.showCaptchaError(captchaResult.getError().getMessage());
                }
                break;
            }
            case 633: {
                // An idle login result shows the profile error. This also follows a handled
                // success: after showCustomization the result is idle, so a later attach while
                // stage is still 633 takes this branch.
                if (loginResult.isIdle()) {
                    view.showProfileError();
                } else if (loginResult.isLoading()) {
                    view.showLoading();
                } else if (loginResult.isSuccess()) {
                    UserCustomization customization = loginResult.getData().getUserCustomization();
                    // The resume check comes first, so a user without it is stopped even when an
                    // agreement is also required.
                    if (!customization.mobileIsResumeEnabled()) {//user lacks permission
                        view.showCommunityUnavailable();
                        // Each success branch resets the stored result to idle after showing its
                        // screen, so the same success is not routed again.
                        loginResult = Resource.idle();
                    } else if (loginResult.getData().getUserInfo().isShouldAgree()) {
                        view.showAgreement();
                        loginResult = Resource.idle();
                    } else {
                        view.showCustomization(loginResult.getData().getUserCustomization());
                        loginResult = Resource.idle();
                    }
                } else {
                    ApiError error = loginResult.getError();
                    if (error instanceof HttpError) {
                        HttpError httpError = (HttpError) error;
                        if (httpError.getErrorBody() != null) {
                            view.showToast(httpError.getErrorBody());
                        } else {
                            view.showToast(error.getMessage());
                        }
                        // A retryable HttpError asks for a captcha after the toast. Other
                        // errors only show the toast.
                        if (httpError.isRetryable()) {
                            view.showCaptchaRequired();
                        }
                    } else if (error instanceof FatalError) {
                        view.showToast(error.getMessage());
                    } else {
                        view.showToast(error.getMessage());
                    }
                }
                break;
            }
        }

    }

    @Override
    public void login(String email, String password) {
        // No stored state gates this request; each call sends a new login with a fixed first
        // argument.
        Subscription subscription = service
                .login("email", email, password)
                .compose(toResource())
                .compose(mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Subscriber<Resource<LoginResult2>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (view == null)
                            return;
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<LoginResult2> result) {
                        // Storing the result and switching stage before the null check lets a view
                        // that attaches later render this result.
                        loginResult = result;
                        stage = 633;
                        if (view == null)
                            return;
                        renderState(view);
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Guarded so clear runs only when the composite exists and does not report itself
        // unsubscribed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void getCaptcha() {
        Subscription subscription = service
                .getCaptcha()
                .compose(toResource())
                .compose(mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Subscriber<Resource<Captcha>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (view == null)
                            return;
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Captcha> result) {
                        captchaResult = result;
                        // Setting stage back to 523 makes the captcha state, not a pending login
                        // error, what the next render shows.
                        stage = 523;
                        if (view == null)
                            return;
                        renderState(view);
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void loginWithCaptcha(String email, String password, HashMap<String, String> captchaData) {
        // Same handling as login; only the request also carries captchaData.
        Subscription subscription = service
                .loginWithExtras("email", email, password, captchaData)
                .compose(toResource())
                .compose(mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Subscriber<Resource<LoginResult2>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (view == null)
                            return;
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<LoginResult2> result) {
                        loginResult = result;
                        stage = 633;
                        if (view == null)
                            return;
                        renderState(view);
                    }

                });
        subscriptions.add(subscription);
    }

}
