/*
 * Drives sign-up and login for a SignUpView through three kinds of request: captcha fetch,
 * registration and login. Each request stores its Resource emissions in captchaResult,
 * registrationResult or loginResult and sets state to the matching STATE_ constant. handleState
 * then renders whichever result state points at. A registration that returns verified and approved
 * chains straight into a login, choosing submitEmail or submitCredentials from the saved email
 * field and using credentials that submitSignUp or register saved into fields. attachView replays
 * the current state to a new view, and destroy clears all subscriptions held in one
 * CompositeSubscription.
 */
package app.auth.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.User;

import java.util.HashMap;

import subscription.impl.CompositeSubscription;

import app.res.ApiError;
import app.res.Callback2;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import app.presentation.BaseView;
import app.presentation.SignUpPresenter;
import app.presentation.SignUpView;

import app.repository.UserRepository;
import scheduler.SchedulerProvider;
import app.rx.RxOperatorsKt;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import app.model.LoginResult2;

public class RegistrationPresenter implements SignUpPresenter {
    private final UserRepository api;

    /**
     * Values saved by submitSignUp and register for reuse when registration chains into login or a
     * fatal login error offers a retry; in both places the saved email is compared with the
     * literal "email" to pick the login path.
     */
    String email;
    String password;
    String firstName;
    String lastName;
    String phone;
    String mobile;

    SignUpView view;
    Resource<Captcha> captchaResult = Resource.idle();
    Resource<RegistrationStatus> registrationResult = Resource.idle();
    Resource<LoginResult2> loginResult = Resource.idle();
    /**
     * Starts as STATE_SIGNUP, so the first attachView renders the idle captcha, which clears the
     * form.
     */
    int state = 423;
    private final SchedulerProvider schedulers;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(SignUpView view) {
        this.view = view;
        // Replays the result selected by state onto the newly attached view.
        handleState(view);
    }


    public RegistrationPresenter(UserRepository api, SchedulerProvider schedulers) {
        this.api = api;
        this.schedulers = schedulers;
    }


    /**
     * The prepared login stream and the current loginResult go through
     * RxOperatorsKt.loadIfIdleOrForced with the flag true; each emission that comes out sets state
     * to STATE_LOGIN, is cached and is rendered.
     */
    public void submitCredentials (String email, String password, String firstName, String lastName) {
        Observable<Resource<LoginResult2>> login = api.loginSocial(email, password, firstName, lastName)
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Observable.just(Resource.loading()));

        Subscription sub = Observable.just(loginResult)
                .compose(RxOperatorsKt.loadIfIdleOrForced(login, true))
                .subscribe(new Observer<Resource<LoginResult2>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        BaseView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        view.showToast("Something went wrong");

                    }

                    @Override
                    public void onNext(Resource<LoginResult2> loginResult2Resource) {
                        state = STATE_LOGIN;

                        loginResult = loginResult2Resource;
                        SignUpView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        handleState(view);
                    }
                });
        subscriptions.add(sub);

    }

    /**
     * Renders only the Resource named by state; the other two cached results are kept but ignored
     * until state points back at them.
     */
    void handleState(final SignUpView view) {
        switch (state) {
            case STATE_SIGNUP:
                // Captcha states: idle clears the form, loading hides the old captcha, success
                // shows the new one and failure shows its message.
                if (captchaResult.isIdle()) {
                    view.clearForm();
                } else if (captchaResult.isLoading()) {
                    view.hideCaptcha();
                } else if (captchaResult.isSuccess()) {
                    view.showCaptcha(captchaResult.getData());
                } else {
                    view.showSignUpMessage(captchaResult.getError().getMessage());
                }
                break;
            case STATE_LOGIN:
                if (loginResult.isIdle()) {

                } else if (loginResult.isLoading()) {
                    view.setLoading(true);
                } else if (loginResult.isSuccess()) {
                    view.setLoading(false);
                    LoginResult2 loginResult = this.loginResult.getData();

                    // After a successful login, the user customization decides between showing
                    // user info with the saved email and a plain success screen.
                    if (loginResult.getUserCustomization().mobileIsResumeEnabled()) {
                        view.showUserInfo(email, loginResult.getUserInfo());

                    } else {
                        view.showSignUpSuccess();
                    }
                } else {
                    view.setLoading(false);

                    ApiError error = loginResult.getError();

                    if (error instanceof HttpError) {
                        HttpError httpError = ((HttpError) error);
                        String errorBody = httpError.getErrorBody();

                        // Unauthorized responses go to showAuthError; other HTTP errors show the
                        // body, or the message when the body is null.
                        if (httpError.isUnauthorized()) {
                            view.showAuthError();
                        } else {
                            view.showToast(errorBody != null ? errorBody : error.getMessage());
                        }
                    } else if (error instanceof FatalError) {

                        // The retry repeats a login with the saved fields: a saved email equal to
                        // "email" calls submitEmail(firstName, password), and any other value
                        // calls submitCredentials(email, lastName, phone, mobile).
                        view.showAuthentication(error.getMessage(), new Callback2() {

                            @Override
                            public void call() {
                                if (email.equals("email")) {
                                    submitEmail(firstName, password);
                                } else {
                                    submitCredentials(email, lastName, phone, mobile);
                                }
                            }
                        });
                    } else {
                        view.showToast(error.getMessage());
                    }
                }
                break;
            case STATE_REGISTRATION:
                if (registrationResult.isIdle()) {

                } else if (registrationResult.isLoading()) {

                    view.setLoading(true);
                } else if (registrationResult.isSuccess()) {
                    view.setLoading(false);

                    // Every successful registration calls showSignUpError with the saved email
                    // before the returned status is inspected.
                    view.showSignUpError(email);

                    RegistrationStatus data = registrationResult.getData();
                    boolean verified = data.isVerified();
                    boolean approved = data.isApproved();

                    User user = data.getUser();

                    // Uses the community email when it is present and the account email otherwise;
                    // this local shadows the email field, so the field is read below as
                    // this.email.
                    String email = user.getEmailCommunity() == null ? user.getEmail() : user.getEmailCommunity();

                    // Verified and approved switches to login and starts it immediately; for
                    // example, a saved email of "email" logs in with the returned address and the
                    // saved password.
                    if (verified && approved) {

                        state = STATE_LOGIN;
                        if (this.email.equals("email")) {

                            submitEmail(email, password);
                        } else {
                            submitCredentials(this.email, lastName, phone, mobile);
                        } //proceed to login

                    } else if (!verified) {
                        // Not verified: the user is told where verification was sent, and both
                        // registration and captcha go back to idle so the next attach starts from
                        // a cleared state.
                        view.showVerificationSent(email);
                        registrationResult = Resource.idle();
                        captchaResult = Resource.idle();
                    } else {
                        // Verified but not approved shows the loading screen and also resets both
                        // results to idle.
                        view.showSignUpLoading();
                        registrationResult = Resource.idle();
                        captchaResult = Resource.idle();
                    }

                } else {
                    view.setLoading(false);

                    ApiError error = registrationResult.getError();

                    if (error instanceof HttpError) {
                        HttpError httpError = ((HttpError) error);
                        String errorBody = httpError.getErrorBody();
                        view.showToast(errorBody != null ? errorBody : error.getMessage());
                    } else {
                        view.showToast(error.getMessage());
                    }

                    // After a failed registration both results return to idle and the form is
                    // cleared.
                    registrationResult = Resource.idle();
                    captchaResult = Resource.idle();
                    view.clearForm();
                }
                break;
        }
    }

    // Which request's result the view currently reflects.
    final static int STATE_SIGNUP = 423, STATE_REGISTRATION = 333, STATE_LOGIN = 233;
    /**
     * Holds every subscription started here so destroy can clear them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Same flow as submitCredentials, but it logs in through api.login with the literal "email" as
     * its first argument.
     */
    public void submitEmail(final String email, final String password) {
        Observable<Resource<LoginResult2>> login = api.login("email", email, password)
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Observable.just(Resource.loading()));

        Subscription sub = Observable.just(loginResult)
                .compose(RxOperatorsKt.loadIfIdleOrForced(login, true))
                .subscribe(new Observer<Resource<LoginResult2>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(e);
                        BaseView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        view.showToast("Something went wrong");

                    }

                    @Override
                    public void onNext(Resource<LoginResult2> loginResult2Resource) {
                        state = STATE_LOGIN;
                        loginResult = loginResult2Resource;
                        SignUpView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        handleState(view);
                    }
                });
        subscriptions.add(sub);

    }


    @Override
    public void destroy() {
        CompositeSubscription subs = this.subscriptions;
        // Null-checked before clearing, and a composite that is already unsubscribed is left
        // alone.
        if (subs != null && !subs.isUnsubscribed())
            subs.clear();
    }

    @Override
    public void getCaptcha() {
        // Uses the injected SchedulerProvider, while the other requests here use Schedulers.io and
        // the Android main thread directly.
        Subscription subscribe = api.getCaptcha()
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.<Captcha>loading()))
                .subscribe(new Observer<Resource<Captcha>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        BaseView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Captcha> captchaResource) {
                        // Every captcha emission, the loading one included, moves state to
                        // STATE_SIGNUP.
                        state = STATE_SIGNUP;
                        captchaResult = captchaResource;
                        SignUpView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        handleState(view);
                    }
                });

        subscriptions.add(subscribe);
    }

    @Override
    public void submitSignUp(final String email,
                             String phone,
                             String username,
                             String password,
                             String ageCheckbox,
                             HashMap<String, String> captcha) {


        // The parameters are saved under other field names, so a chained
        // submitCredentials(this.email, lastName, phone, mobile) passes username, password and
        // ageCheckbox in its password, firstName and lastName positions.
        this.email = email;
        this.lastName = username;
        this.phone = password;
        this.mobile = ageCheckbox;

        // Emits loading first and then the registration outcome; each emission sets
        // STATE_REGISTRATION and is rendered.
        Subscription subscribe = api.registerSocial(
                email,
                phone,
                username,
                password,
                ageCheckbox,
                captcha)
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Observer<Resource<RegistrationStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        BaseView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<RegistrationStatus> registrationStatusResource) {
                        state = STATE_REGISTRATION;
                        registrationResult = registrationStatusResource;
                        SignUpView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        handleState(view);
                    }
                });

        subscriptions.add(subscribe);

    }


    @Override
    public void register(String srcUser,
                         String email,
                         String password,
                         HashMap<String, String> capchaResp) {

        // srcUser becomes the email that is compared with "email", the password parameter becomes
        // firstName, and the map's "password" entry becomes password. A chained submitEmail uses
        // that map entry, while a fatal-login retry passes firstName instead.
        this.email = srcUser;
        this.firstName = password;
        // HashMap.get returns null when the map has no "password" key, so the saved password is
        // then null.
        this.password = capchaResp.get("password");

        Subscription subscribe = api.register(srcUser, email, password, capchaResp)
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Observer<Resource<RegistrationStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        BaseView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<RegistrationStatus> registrationStatusResource) {
                        // Same handling as submitSignUp: state switches to STATE_REGISTRATION and
                        // the cached result is rendered if a view is attached.
                        state = STATE_REGISTRATION;
                        registrationResult = registrationStatusResource;
                        SignUpView view = RegistrationPresenter.this.view;
                        if (view == null) return;
                        handleState(view);
                    }
                });

        subscriptions.add(subscribe);

    }

}
