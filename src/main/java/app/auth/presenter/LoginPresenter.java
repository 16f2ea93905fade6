/*
 * Runs a registration-then-OAuth-login flow as a small state machine keyed by the int field step,
 * and pushes each state to an attached RegistrationView. Callers record a choice through
 * submitCommunity or checkRegistration, which set pendingLogin. When selectCover later supplies
 * the ProviderCover, renderState in step 331 starts the matching status request. Each repository
 * call becomes a Resource stream that starts with loading, and every emission is stored in
 * registrationResult or loginResult before renderState runs, so attachView can replay the latest
 * state. A verified and approved non-email status moves step to 423 and starts the OAuth login,
 * whose result moves step back to 793.
 */
package app.auth.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.OAuth;
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.ProviderData;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.User;

import app.presentation.RegistrationPresenter;
import app.presentation.RegistrationView;

import subscription.impl.CompositeSubscription;

import app.model.LoginResult2;

import app.repository.UserRepository;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import app.rx.RxOperatorsKt;

import scheduler.SchedulerProvider;

public class LoginPresenter implements RegistrationPresenter {

    /**
     * Null while detached. Every callback and selectCommunity check it before use, so results that
     * arrive without a view are only stored.
     */
    RegistrationView view;
    final UserRepository api;

    /**
     * Current step of the flow. It starts at 331, where nothing renders until a cover arrives, and
     * only renderState and retryOAuthLogin change it, always to 793 or 423.
     */
    int step = 331;
    String providerName;
    String redirectUri;
    String token;
    String appId;
    String email;
    /**
     * Set by submitCommunity and checkRegistration. In step 331 it makes the arriving cover start
     * a status request instead of being shown; in step 793 it suppresses showCover and also forces
     * the OAuth registration form.
     */
    boolean pendingLogin = false;
    /**
     * Written only by validateRegistration and read only by retryRegistrationStatus.
     */
    private String communityId;

    /**
     * Latest emission of each request, kept so a reattached view can be redrawn from it; handled
     * results are reset to idle so a redraw does not repeat them.
     */
    Resource<RegistrationStatus> registrationResult = Resource.idle();
    Resource<LoginResult2> loginResult = Resource.idle();
    /**
     * Null until selectCover. Step 331 waits for it; every later step and selectCommunity read it
     * and assume it is set.
     */
    ProviderCover providerCover = null;
    private final SchedulerProvider schedulers;
    private CompositeSubscription subscriptions;

    public LoginPresenter(UserRepository api, SchedulerProvider schedulers) {
        this.api = api;
        this.schedulers = schedulers;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Retry callback given to showAuthentication after a FatalError from a status request. It
     * repeats the same kind of request with the stored fields: the email status for the "email"
     * provider, the social status otherwise. It uses communityId from validateRegistration, not
     * the cover's link.
     */
    private void retryRegistrationStatus() {
        if (providerName.equals("email")) {
            getRegistrationStatus(providerName, communityId, email);
        } else {
            submitRegistration(providerName, communityId, redirectUri, token, appId);
        }
    }

    /**
     * Retry callback for a FatalError from the login. The error path has already moved step to
     * 793, so step is set back to 423 here before the login restarts with the cover's OAuth state
     * for the current provider.
     */
    private void retryOAuthLogin() {
        step = 423;
        ProviderData data = providerCover.getProviders().get(providerName);
        OAuth.Params params = data.getOauth().getParams();
        startOAuthLogin(providerName, redirectUri, params.getState(), appId);

    }

    /**
     * The cover is kept even without a view; the next attachView renders it.
     */
    @Override
    public void selectCover(ProviderCover data) {
        providerCover = data;
        RegistrationView view = this.view;
        if (view == null) {
            return;
        }
        renderState(view);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Rendering right away lets a reattached view show the stored step and results without a new
     * request.
     */
    @Override
    public void attachView(RegistrationView view) {
        this.view = view;
        renderState(view);
    }

    /**
     * The repository call runs on the io scheduler and its results arrive on the ui scheduler.
     * startWith, placed after observeOn, emits the loading Resource when the subscription starts,
     * before any result.
     */
    public void startOAuthLogin(String provider, String uri, String state, String appId) {
        Subscription subscription = api.loginSocial(provider,uri,state, appId)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<LoginResult2>>() {
                    // Errors that end the stream are printed, reported to Crashlytics and shown as
                    // a generic toast. step and loginResult stay unchanged, so only the loading
                    // flag is cleared.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                        RegistrationView view = LoginPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        view.setLoading(false);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Resource<LoginResult2> result) {
                        // The result is stored before the null check, so a detached view still
                        // gets it through attachView.
                        loginResult = result; // update copy
                        RegistrationView view = LoginPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        renderState(view);
                    }
                });

        // Adding it to the composite lets destroy clear an in-flight login.
        subscriptions.add(subscription);
    }

    /**
     * The only method that turns step and the stored results into view calls. It also drives the
     * flow: it can change step, start requests and reset results. Callers check view for null
     * first.
     */
    void renderState(RegistrationView view) {
        switch (step) {
            case 331: // waiting for the provider cover
                if (providerCover == null) {
                    return;
                }
                // step must change before the request starts. The loading item from startWith
                // arrives at once through onNext and re-enters here; under 331 it would start the
                // request again.
                step = 793;
                // a login submitted before the cover arrived is continued here
                if (pendingLogin && providerCover.getProviders().containsKey(providerName)) {
                    // The community argument is the cover's community link, not communityId.
                    if (providerName.equals("email")) {
                        getRegistrationStatus(providerName, providerCover.getCommunity().getCommunityLink(), email);
                    } else {
                        submitRegistration(providerName, providerCover.getCommunity().getCommunityLink(), redirectUri, token, appId);
                    }

                } else {
                    view.showCover(providerCover);
                }
                return;

            case 793: // registration status
                // The cover is redrawn on every render unless a login is pending; a pending flow
                // shows only the status result.
                if (!pendingLogin) {
                    view.showCover(providerCover);
                }

                // Idle also clears the loading flag, which is how a handled and reset result
                // renders.
                if (registrationResult.isIdle()) {
                    view.setLoading(false);
                    return;
                }
                if (registrationResult.isLoading()) {
                    view.setLoading(true);
                    return;
                }
                if (registrationResult.isSuccess()) {
                    view.clearRegistration();
                    RegistrationStatus status = registrationResult.getData(); // get status of account
                    // The account already exists.
                    if (status.exists()) {
                        // if user has a defined community link, use that
                        String linkUser = status.getUser().getCommunityLink();
                        String linkCommunity = providerCover.getCommunity().getCommunityLink();
                        // The user belongs to another community than the cover's. A verified and
                        // approved OAuth user is logged in anyway; every other case goes to
                        // selectCommunity with the user's link. Example: user link "a", cover link
                        // "b", approved email user → selectCommunity("a").
                        if (linkUser != null && !linkUser.equals(linkCommunity)) {
                            if (status.isVerified() && status.isApproved()) {
                                if (!providerName.equals("email")) {
                                    step = 423;
                                    ProviderData data = providerCover.getProviders().get(providerName);
                                    OAuth.Params params = data.getOauth().getParams();
                                    startOAuthLogin(providerName, redirectUri, params.getState(), appId);
                                } else {
                                    view.setLoading(false);
                                    selectCommunity(linkUser);
                                }
                            } else {
                                view.setLoading(false);
                                selectCommunity(linkUser);
                            }
                            return;
                        }
                        // Same community, or the user has no link.
                        if (status.isVerified() && status.isApproved()) {
                            if (!providerName.equals("email")) {
                                // change step to authentication and start login
                                step = 423;
                                ProviderData data = providerCover.getProviders().get(providerName);
                                OAuth.Params params = data.getOauth().getParams();
                                startOAuthLogin(providerName, redirectUri, params.getState(), appId);
                            } else {
                                // An approved email account goes on to the registration files,
                                // with the fields the status requires at login.
                                Community community = providerCover.getCommunity();
                                view.setLoading(false);
                                view.showRegistrationFiles(community.getCommunityLink(), email, status.getRequiredOnLogin());
                                registrationResult = Resource.idle();
                            }
                        } else if (status.isVerified()){
                            view.setLoading(false);
                            view.showSuccess();
                            registrationResult = Resource.idle();
                        } else {
                            User user = status.getUser();
                            // The verification target is the community email when it is set, else
                            // the account email.
                            String destination = user.getEmailCommunity() == null ? user.getEmail() : user.getEmailCommunity();
                            view.setLoading(false);
                            view.showVerificationSent(destination);
                            registrationResult = Resource.idle();
                        }
                    } else {
                        view.setLoading(false);
                        // Read once here and used below to choose between the OAuth form and the
                        // status screen.
                        Community c = status.canRegisterOn();
                        if (status.canRegister() || status.canProceed()) {
                            ProviderData data = providerCover.getProviders().get(providerName);
                            Community community = providerCover.getCommunity();
                            // Inside the enclosing test this holds exactly when canRegister is
                            // true. The else branch covers accounts that can only proceed; they go
                            // straight to the form with the cover's OAuth state.
                            if (status.canRegister() || !status.canProceed()) {
                                String userCommunity = status.getUser().getCommunityLink();
                                String communityLink = providerCover.getCommunity().getCommunityLink();
                                if (userCommunity != null && !userCommunity.equals(communityLink)) {
                                    view.setLoading(false);
                                    selectCommunity(userCommunity);
                                } else {
                                    // For email, a canRegisterOn community that differs from the
                                    // cover's is sent to selectCommunity; otherwise the community
                                    // status is shown.
                                    if (providerName.equals("email")) {
                                        Community communityInfo = status.canRegisterOn();
                                        if (communityInfo != null) {
                                            String commIdTemp = communityInfo.getCommunityLink();
                                            if (!commIdTemp.equals(communityLink)) {
                                                selectCommunity(commIdTemp);
                                            } else {
                                                view.showCommunityStatus(providerName, community, status);
                                            }
                                        } else {
                                            view.showCommunityStatus(providerName, community, status);
                                        }
                                    } else {
                                        OAuth.Params params = data.getOauth().getParams();
                                        String userCommunityLink = status.getUser().getCommunityLink();
                                        // The OAuth form appears when a login is pending, when
                                        // there is no community to register on, or when the user
                                        // has a link other than "default"; otherwise the
                                        // registration status screen gets the cover's OAuth state.
                                        if (pendingLogin || c == null || (userCommunityLink != null && !userCommunityLink.equals("default"))) {
                                            view.showRegistrationForm(providerName, community, redirectUri, token, appId, status);
                                        } else {
                                            view.showRegistrationStatus(providerName, redirectUri, params.getState(), appId, status);
                                        }
                                    }
                                }
                            } else {
                                OAuth.Params params = data.getOauth().getParams();
                                view.showRegistrationForm(providerName, community, redirectUri, params.getState(), appId, status);
                            }
                            // Reset only on the register or proceed path; the showCommunity branch
                            // leaves the result as it is.
                            registrationResult = Resource.idle();
                        } else {
                            view.showCommunity(status.canRegisterOn());
                        }
                    }
                    return;
                }

                // Any other state is an error. An HttpError shows its body, or the message when
                // the body is null. A FatalError opens the authentication screen with a retry.
                // Every other error is shown as a toast.
                view.setLoading(false);
                ApiError error = registrationResult.getError();
                if (error instanceof HttpError) {
                    HttpError httpError = (HttpError) error;
                    String body = httpError.getErrorBody();
                    view.showToast(body == null ? error.getMessage() : body);
                } else if (error instanceof FatalError) {
                    // Here the flag is true and the retry reruns the status request; the login
                    // error path passes false with a login retry.
                    view.showAuthentication(true, error.getMessage(), () -> retryRegistrationStatus());
                } else {
                    view.showToast(error.getMessage());
                }
                registrationResult = Resource.idle(); // reset view
                return;

            case 423: // result of the oauth login

                // Idle renders nothing and leaves the loading flag as it is.
                if (loginResult.isIdle()) {
                    return;
                }
                if (loginResult.isLoading()) {
                    view.setLoading(true);
                    return;
                }
                // User info is shown only if the customization enables resume, otherwise
                // showNoProviders. Then step returns to 793 and both results reset, so a redraw
                // shows the idle registration state.
                if (loginResult.isSuccess()) {
                    view.setLoading(false);
                    LoginResult2 loginResult2 = loginResult.getData();
                    Boolean result = loginResult2.getUserCustomization().mobileIsResumeEnabled();
                    if (result) { // user info is shown only when resume is enabled
                        view.showUserInfo(providerName, loginResult2.getUserInfo());

                    } else {
                        view.showNoProviders();
                    }
                    step = 793;
                    registrationResult = Resource.idle();
                    loginResult = Resource.idle();


                    return;

                }

                // On error the flow falls back to step 793 with an idle registration result; a
                // retry must set 423 again.
                step = 793; // step back to validate registration
                registrationResult = Resource.idle();
                view.setLoading(false);
                ApiError error2 = loginResult.getError();
                if (error2 instanceof HttpError) {
                    HttpError httpError = (HttpError) error2;
                    String body = httpError.getErrorBody();
                    view.showToast(body == null ? error2.getMessage() : body);
                } else if (error2 instanceof FatalError) {
                    view.showAuthentication(false, error2.getMessage(), () -> retryOAuthLogin());
                } else {
                    view.showToast(error2.getMessage());
                }
        }

    }

    /**
     * Only records the choice, with no request. A request follows only if this comes before the
     * cover arrives, while step is 331.
     */
    @Override
    public void submitCommunity(String provider, String redirectUri, String token, String appId) {
        this.providerName = provider;
        this.redirectUri = redirectUri;
        this.token = token;
        this.appId = appId;
        this.pendingLogin = true;
    }

    @Override
    public void destroy() {
        // Clears the collected request subscriptions if the composite is still subscribed. The
        // stored step and results are left as they are.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void loadCommunities(String token) {
        // Only stores the token for later registration calls.
        this.token = token;
    }

    /**
     * provider and email are stored for later renders and retries. The community argument is
     * passed on but not stored. Results feed registrationResult through the same pipeline as
     * startOAuthLogin.
     */
    @Override
    public void getRegistrationStatus(String provider, String community, String email) {
        this.providerName = provider;
        this.email = email;

        Subscription subscription = api.getRegistrationStatus(provider, community, email)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Subscriber<Resource<RegistrationStatus>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                        RegistrationView view = LoginPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        view.setLoading(false);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Resource<RegistrationStatus> result) {
                        registrationResult = result; // update copy
                        RegistrationView view = LoginPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        renderState(view);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Needs providerCover and providerName to be set. An email user gets a registration message
     * for the community; an OAuth user gets a registration error with the cover's OAuth state, so
     * the login can be redone there.
     */
    @Override
    public void selectCommunity(String mCommunityId) {
        RegistrationView view = this.view;
        if (view == null) {
            return;
        }
        ProviderData data = providerCover.getProviders().get(providerName);
        if (providerName.equals("email")) {
            view.showRegistrationMessage(providerName, mCommunityId);
        } else {
            OAuth.Params params = data.getOauth().getParams();
            view.showRegistrationError(providerName, mCommunityId, redirectUri, params.getState(), appId);
        }
    }

    @Override
    public void validateRegistration(String communityId) {
        // Only stores the link that retryRegistrationStatus uses.
        this.communityId = communityId;
    }

    @Override
    public void submitRegistration(String provider, String community, String callback, String token, String appId) {
        // The callback is stored as redirectUri, which the OAuth login reads later.
        this.providerName = provider;
        this.redirectUri = callback;
        this.token = token;
        this.appId = appId;


        Subscription subscription = api.getSocialRegistrationStatus(provider, community, callback, token, appId)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Subscriber<Resource<RegistrationStatus>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                        RegistrationView view = LoginPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        view.setLoading(false);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Resource<RegistrationStatus> result) {
                        registrationResult = result; // update copy
                        RegistrationView view = LoginPresenter.this.view;
                        if (view == null) {
                            return;
                        }
                        renderState(view);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void cancelRegistration() {
        // Acts only on a successful status in step 793. The result resets even when no view is
        // attached.
        if (step == 793 && registrationResult.isSuccess()) {
            RegistrationStatus status = registrationResult.getData(); // get status of account
            registrationResult = Resource.idle();
            RegistrationView view = this.view;
            if (view == null) {
                return;
            }
            view.showEmptyCommunities();
        }
    }

    @Override
    public void checkRegistration(String provider, String email) {
        this.providerName = provider;
        this.email = email;
        pendingLogin = true;
    }
}
