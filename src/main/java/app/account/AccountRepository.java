/*
 * Wraps several REST service clients to serve account, registration, survey, agreement, payment
 * and LinkedIn requests, mostly passing their RxJava Observables straight through. Each login path
 * first stores the returned access token, which swaps the authenticated client for one that
 * carries it. It then zips the token, the user info and the user customization into one
 * LoginResult2; the customization may be rebuilt from survey answers. A failure anywhere in that
 * chain swaps the client back to a tokenless one. Registration calls follow the register request
 * with a status lookup, and provider lookups retry once on a 404. The client fields and the token
 * are shared mutable state, read each time a method builds its Observable.
 */
package app.account;

import app.model.Community2;
import app.model.Form;
import app.model.LoginResult2;
import app.model.PasswordResetResult;
import app.model.SurveyResult;

import app.repository.UserRepository;

import com.prilelia.resume.data.model.PaymentData;
import com.prilelia.resume.data.model.ReferralLink;
import com.prilelia.resume.data.model.linkedin.LinkedinAccessToken;
import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest;
import com.prilelia.resume.data.model.linkedin.LinkedinPostShareSuccess;
import com.prilelia.resume.data.model.linkedin.LinkedinUser;
import com.prilelia.resume.data.model.model.Agreement;
import com.prilelia.resume.data.model.model.AgreementAcceptanceResponse;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.LoginResponse;
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.data.model.model.VerifyStatus;
import com.prilelia.resume.data.model.settings.PaymentTransaction;
import com.prilelia.resume.data.model.settings.ReceiptCover;
import com.prilelia.resume.rest.api.AccountService;
import com.prilelia.resume.rest.api.LinkedinService;
import com.prilelia.resume.rest.api.SurveyService;

import app.config.ApiEndpoints;
import app.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

/**
 * One shared instance is reached through getInstance or getInstanceWithToken, while the public
 * token constructor builds an independent instance that the singleton never sees.
 */
public class AccountRepository implements UserRepository {
    /**
     * Stays tokenless in both constructors and is never replaced; login, registration, reset,
     * captcha and provider calls go through it.
     */
    private AccountService accountService;

    private SurveyService surveyService;
    /**
     * Reassigned by setAccessToken and resetAccountService, so each call uses whichever client is
     * current when the method runs, not when the repository was built.
     */
    private AccountService authedAccountService;
    /**
     * Points at the alternate base URL and is used only by trackingUserAgreement.
     */
    private AccountService agreementService;
    private LinkedinService linkedinAuthService;
    private LinkedinService linkedinApiService;
    /**
     * Written only by setAccessToken; resetAccountService leaves it set, so fetchResumeSurvey
     * keeps using it after a reset.
     */
    private String accessToken;
    /**
     * True after setAccessToken and false after resetAccountService; neither constructor changes
     * it.
     */
    private boolean authenticated = false;

    /**
     * Monitor for creating the shared instance, held by both singleton getters.
     */
    private static final Object lock = new Object();
    private static AccountRepository instance = null;

    /**
     * Only drops the shared reference, so the next getInstance call builds a fresh repository;
     * callers already holding the old one keep using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Checks for null again inside the lock, so a thread that waited while another thread created
     * the instance returns that instance instead of building a second one.
     */
    public static AccountRepository getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new AccountRepository();
            }
        }
        return instance;
    }

    /**
     * The token is used only when no instance exists yet. After getInstance() followed by
     * getInstanceWithToken("t"), the existing tokenless instance is returned and none of its
     * clients carries "t".
     */
    public static AccountRepository getInstanceWithToken(String token) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new AccountRepository(token);
            }
        }
        return instance;
    }

    /**
     * Builds every client without a token; authenticated requests only get one after
     * setAccessToken runs.
     */
    private AccountRepository() {
        accountService = ApiClient.createService(AccountService.class,
                AccountService.apiBaseUrl);

        surveyService = ApiClient.createService(SurveyService.class,
                SurveyService.surveyUrl);

        authedAccountService = ApiClient.createService(AccountService.class,
                AccountService.apiBaseUrl);

        agreementService = ApiClient.createService(AccountService.class,
                AccountService.apiAltBaseUrl);

        linkedinAuthService = ApiClient.createService(LinkedinService.class,
                ApiEndpoints.apiRootUrl + "linkedin/oauth/v2/");

        linkedinApiService = ApiClient.createService(LinkedinService.class,
                ApiEndpoints.apiRootUrl + "linkedin/v2/");
    }

    /**
     * Only the survey, authenticated-account and agreement clients get the token. accessToken
     * stays null, so fetchResumeSurvey falls back to the tokened surveyService field.
     */
    public AccountRepository(String token) {
        accountService = ApiClient.createService(AccountService.class,
                AccountService.apiBaseUrl);

        surveyService = ApiClient.createServiceWithToken(SurveyService.class,
                SurveyService.surveyUrl, token);

        authedAccountService = ApiClient.createServiceWithToken(AccountService.class,
                AccountService.apiBaseUrl, token);

        agreementService = ApiClient.createServiceWithToken(AccountService.class,
                AccountService.apiAltBaseUrl, token);

        linkedinAuthService = ApiClient.createService(LinkedinService.class,
                ApiEndpoints.apiRootUrl + "linkedin/oauth/v2/");

        linkedinApiService = ApiClient.createService(LinkedinService.class,
                ApiEndpoints.apiRootUrl + "linkedin/v2/");
    }

    /**
     * Builds a new client on each call, so the survey request always carries exactly the token
     * passed in.
     */
    private SurveyService surveyServiceFor(String accessToken) {
        return ApiClient.createServiceWithToken(SurveyService.class,
                SurveyService.surveyUrl, accessToken);
    }

    /**
     * Only an HTTP 404 with a non-empty extra gets a second request: providers are asked for again
     * with an empty extra and a bare "state=" parameter. Every other failure, and a 404 when extra
     * is already empty, is handed to Observable.error. A failure of that second request is not routed back
     * through here.
     */
    private Observable onProviderError(String s, Throwable throwable) {
        if (throwable instanceof HttpException) {
            if (((HttpException) throwable).code() == 404) {
                return !s.equals("")
                        ? accountService.getRegistrationProviders("", "state=")
                        : Observable.error(throwable);
            }
            return Observable.error(throwable);
        }
        return Observable.error(throwable);
    }

    /**
     * Drops the tokened client when mobile resume is disabled, but returns uc unchanged in either
     * case so the stream continues.
     */
    private UserCustomization ensureMobileResume(UserCustomization uc) {
        if (!uc.mobileIsResumeEnabled()) {
            resetAccountService();
        }
        return uc;
    }

    /**
     * An empty answer map keeps uc as is; any entry at all yields new UserCustomization(uc, 0),
     * whatever the answers contain.
     */
    private static UserCustomization mergeSurveyOnLogin(
            UserCustomization uc, Map<String, ?> surveys) {
        if (surveys.isEmpty()) return uc;
        return new UserCustomization(uc, 0);
    }

    private static UserCustomization mergeSurveyOnCustomization(
            UserCustomization uc, Map<String, ?> surveys) {
        if (surveys.isEmpty()) return uc;
        return new UserCustomization(uc, 0);
    }

    /**
     * When the resume survey is disabled, it emits uc at once without any survey request.
     */
    private Observable fetchResumeSurvey(UserCustomization uc) {
        if (uc.isResumeSurveyEnabled()) {
            // Non-null once any login or form submission has stored a token, even after a reset.
            if (accessToken != null) {
                return surveyServiceFor(accessToken)
                        .getUserSurveryAnswer("10080")
                        .map(d -> mergeSurveyOnLogin(uc, d));
            } else {
                return surveyService.getUserSurveryAnswer("10080")
                        .map(d -> mergeSurveyOnCustomization(uc, d));
            }
        }
        return Observable.just(uc);
    }

    private UserCustomization ensureMobileResumeOnLogin(UserCustomization uc) {
        if (!uc.mobileIsResumeEnabled()) {
            resetAccountService();
        }
        return uc;
    }

    /**
     * Combiner for the login zip: it receives the token, the user info and the customization in
     * that order.
     */
    private static LoginResult2 buildLoginData(
            String token, UserInfo userInfo, UserCustomization uc) {
        return new LoginResult2(token, userInfo, uc);
    }

    /**
     * Handles a successful email login. The zip emits only after all three sources emit, and it
     * pairs their first items.
     */
    private Observable<LoginResult2> onEmailLogin(LoginResponse loginResponse) {
        // Must run before the zip, because authedAccountService is read while the zip's arguments
        // are evaluated. Without it, user info and customization would be requested without the
        // token.
        setAccessToken(loginResponse.getAccessToken());
        return Observable.zip(
                Observable.just(loginResponse.getAccessToken()),
                authedAccountService.getUserInfo(),
                authedAccountService.getUserCustomization()
                        .map(this::ensureMobileResumeOnEmailLogin)
                        .switchMap(uc -> fetchSurveyAfterLogin(loginResponse, uc)),
                AccountRepository::buildLoginData
        );
    }

    /**
     * Attached with doOnError, so it only resets the client; the error still reaches the
     * subscriber. This covers failures of the login request, the user info request, the
     * customization request and the survey request.
     */
    private void onLoginError(Throwable throwable) {
        resetAccountService();
    }

    private UserCustomization ensureMobileResumeOnSocialLogin(UserCustomization uc) {
        if (!uc.mobileIsResumeEnabled()) {
            resetAccountService();
        }
        return uc;
    }

    private static UserCustomization mergeSurveyOnSocialLogin(
            UserCustomization uc, Map<String, ?> surveys) {
        if (surveys.isEmpty()) return uc;
        return new UserCustomization(uc, 0);
    }

    /**
     * The survey request carries the token from this social login response rather than the
     * accessToken field.
     */
    private Observable fetchSurveyAfterSocialLogin(
            LoginResponse loginResponse, UserCustomization uc) {
        if (uc.isResumeSurveyEnabled()) {
            return surveyServiceFor(loginResponse.getAccessToken())
                    .getUserSurveryAnswer("10080")
                    .map(d -> mergeSurveyOnSocialLogin(uc, d));
        }
        return Observable.just(uc);
    }

    private static LoginResult2 buildSocialLoginData(
            String token, UserInfo userInfo, UserCustomization uc) {
        return new LoginResult2(token, userInfo, uc);
    }

    /**
     * Follows the same order as onEmailLogin: store the token first, then zip the token, the user
     * info and the customization with its survey step.
     */
    private Observable<LoginResult2> onSocialLogin(LoginResponse loginResponse) {
        setAccessToken(loginResponse.getAccessToken());
        return Observable.zip(
                Observable.just(loginResponse.getAccessToken()),
                authedAccountService.getUserInfo(),
                authedAccountService.getUserCustomization()
                        .map(this::ensureMobileResumeOnSocialLogin)
                        .switchMap(uc -> fetchSurveyAfterSocialLogin(loginResponse, uc)),
                AccountRepository::buildSocialLoginData
        );
    }

    /**
     * Resets the client on any failure in the social login chain; the error is not swallowed.
     */
    private void onSocialLoginError(Throwable throwable) {
        resetAccountService();
    }

    private static UserCustomization mergeSurveyOnRegister(
            UserCustomization uc, Map<String, ?> surveys) {
        if (surveys.isEmpty()) return uc;
        return new UserCustomization(uc, 0);
    }

    /**
     * Survey step for loginWithExtras, using the token from that login's response.
     */
    private Observable fetchSurveyAfterLoginWithExtras(
            LoginResponse loginResponse, UserCustomization uc) {
        if (uc.isResumeSurveyEnabled()) {
            return surveyServiceFor(loginResponse.getAccessToken())
                    .getUserSurveryAnswer("10080")
                    .map(d -> mergeSurveyOnRegister(uc, d));
        }
        return Observable.just(uc);
    }

    private static LoginResult2 buildRegisterLoginData(
            String token, UserInfo userInfo, UserCustomization uc) {
        return new LoginResult2(token, userInfo, uc);
    }

    /**
     * Follows the same order as onEmailLogin, but uses ensureMobileResumeOnLogin and
     * fetchSurveyAfterLoginWithExtras.
     */
    private Observable<LoginResult2> onLoginWithExtras(LoginResponse loginResponse) {
        setAccessToken(loginResponse.getAccessToken());
        return Observable.zip(
                Observable.just(loginResponse.getAccessToken()),
                authedAccountService.getUserInfo(),
                authedAccountService.getUserCustomization()
                        .map(this::ensureMobileResumeOnLogin)
                        .switchMap(uc -> fetchSurveyAfterLoginWithExtras(loginResponse, uc)),
                AccountRepository::buildRegisterLoginData
        );
    }

    /**
     * Resets the client on failure of loginWithExtras or any request in its chain.
     */
    private void onLoginWithExtrasError(Throwable throwable) {
        resetAccountService();
    }

    private UserCustomization ensureMobileResumeOnEmailLogin(UserCustomization uc) {
        if (!uc.mobileIsResumeEnabled()) {
            resetAccountService();
        }
        return uc;
    }

    private static UserCustomization mergeSurveyOnEmailLogin(
            UserCustomization uc, Map<String, ?> surveys) {
        if (surveys.isEmpty()) return uc;
        return new UserCustomization(uc, 0);
    }

    /**
     * Survey step for the email login, using the token from the response rather than the field.
     */
    private Observable fetchSurveyAfterLogin(
            LoginResponse loginResponse, UserCustomization uc) {
        if (uc.isResumeSurveyEnabled()) {
            return surveyServiceFor(loginResponse.getAccessToken())
                    .getUserSurveryAnswer("10080")
                    .map(d -> mergeSurveyOnEmailLogin(uc, d));
        }
        return Observable.just(uc);
    }

    /**
     * Stores the token from the result's login part, replacing the authenticated client, then
     * emits sr unchanged.
     */
    private Observable onUserFormPosted(SurveyResult sr) {
        setAccessToken(sr.getLogin().getAccessToken());
        return Observable.just(sr);
    }

    /**
     * The register Status is ignored. The result is a fresh status lookup that passes method,
     * direction and redirectUri as authorization, signature and deviceInfo.
     */
    private Observable onRegisterStatus(
            String method, String direction, String redirectUri, Status s) {
        return getRegistrationStatus(method, direction, redirectUri);
    }

    /**
     * The Status is discarded. The arguments shift into getSocialRegistrationStatus, with s1
     * taking the deviceInfo slot and state receiving the extra value passed to registerSocial.
     */
    private Observable onSocialRegisterStatus(
            String s, String method, String direction, String s1, String state, Status status) {
        return getSocialRegistrationStatus(
                s, method, direction, s1, state);
    }

    @Override
    public void setCommunities(List<Community2> communities) {
        // intentionally blank
    }

    @Override
    public void clear() {
        // intentionally blank
    }

    @Override
    public void onCommunity(Community community) {
        // intentionally blank
    }

    @Override
    public void setUserCustomization(UserCustomization userCustomization) {
        // intentionally blank
    }

    @Override
    public void setLogin(LoginResult2 loginResult) {
        // intentionally blank
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // intentionally blank
    }

    @Override
    public void setToken(String token) {
        // intentionally blank
    }

    @Override
    public Observable<LoginResult2> login(
            String email, String password, String resumeSurveyId) {
        // Passes a fixed 10080 with the credentials. The account client is tokenless, and the
        // token only comes from the response.
        return accountService.login(email, password, resumeSurveyId, 10080)
                .flatMap(this::onEmailLogin)
                .doOnError(this::onLoginError);
    }

    @Override
    public Observable<Captcha> getCaptcha() {
        return accountService.getCaptcha();
    }

    @Override
    public Observable<List<Community2>> getCommunities() {
        return accountService.getCommunities();
    }

    @Override
    public Observable<LinkedinAccessToken> getLinkedinAccessToken(
            String code, String redirectUri, String clientId,
            String clientSecret, String grantType) {
        return linkedinAuthService.getLinkedinAccessToken(
                code, redirectUri, clientId, clientSecret, grantType);
    }

    /**
     * Like the other authedAccountService calls, this sends the token only if setAccessToken ran
     * last rather than resetAccountService.
     */
    @Override
    public Observable<ReceiptCover> getOrders() {
        return authedAccountService.getOrders();
    }

    @Override
    public Observable<PaymentData> getPaymentData() {
        return authedAccountService.getPaymentData();
    }

    @Override
    public Observable<ReferralLink> getReferralLink() {
        return authedAccountService.getReferralLink();
    }

    @Override
    public Observable<RegistrationStatus> getRegistrationStatus(
            String authorization, String signature, String deviceInfo) {
        // Goes through the tokenless client; authorization and signature are passed as plain
        // arguments.
        return accountService.getRegistrationStatus(
                authorization, signature, deviceInfo);
    }

    @Override
    public Observable<Agreement> getUserAgreement() {
        return authedAccountService.getUserAgreement();
    }

    @Override
    public Observable<UserCustomization> getUserCustomization() {
        // Same mapping as the login paths, but no token is stored first, so the survey step relies
        // on the accessToken field or the surveyService built at construction.
        return authedAccountService.getUserCustomization()
                .map(this::ensureMobileResume)
                .switchMap(this::fetchResumeSurvey);
    }

    @Override
    public Observable<Form> getUserForm() {
        return authedAccountService.getUserForm();
    }

    @Override
    public Observable<LinkedinUser> getUserID(String token) {
        return linkedinApiService.getUserID(token);
    }

    @Override
    public Observable<UserInfo> getUserInfo() {
        return authedAccountService.getUserInfo();
    }

    @Override
    public Observable<RegistrationStatus> getSocialRegistrationStatus(
            String providerInfo, String authorization, String signature,
            String deviceInfo, String state) {
        // Only the exact string "facebook" takes the access-token variant, and a null providerInfo
        // throws here. For example, ("google", "a", "b", "d", "s") calls
        // getRegistrationStatus("google", "a", "b", "state=d", "d", "s").
        if (providerInfo.equals("facebook")) {
            return accountService.getRegistrationStatusWithAccessToken(
                    providerInfo, authorization, signature, "state=" + deviceInfo,
                    deviceInfo, state);
        }
        return accountService.getRegistrationStatus(
                providerInfo, authorization, signature, "state=" + deviceInfo,
                deviceInfo, state);
    }

    @Override
    public Observable<RegistrationStatus> registerSocial(
            String providerInfo, String authorization, String signature,
            String deviceInfo, String extra, HashMap<String, String> fields) {
        // Chooses the request the same way as getSocialRegistrationStatus: "facebook" takes the
        // access-token variant, and deviceInfo is sent both bare and with a "state=" prefix.
        Observable<Status> register = providerInfo.equals("facebook")
                ? accountService.registerWithAccessToken(
                        providerInfo, authorization, signature, "state=" + deviceInfo, deviceInfo, extra, fields)
                : accountService.register(
                        providerInfo, authorization, signature, "state=" + deviceInfo, deviceInfo, extra, fields);
        // The status lookup starts only after the register request emits, and an error from the
        // register request skips it.
        return register
                .flatMap(s -> onSocialRegisterStatus(providerInfo, authorization, signature, deviceInfo, extra, s));
    }

    @Override
    public Observable<RegistrationStatus> register(
            String method, String direction, String redirectUri,
            HashMap<String, String> fields) {
        // The lookup reuses the first three arguments and drops the fields map.
        return accountService.register(method, direction, redirectUri, fields)
                .flatMap(s -> onRegisterStatus(method, direction, redirectUri, s));
    }

    @Override
    public Observable<PasswordResetResult> reset(
            String direction, int type, String redirectUri, String deviceInfo) {
        return accountService.reset(direction, type, redirectUri, deviceInfo);
    }

    @Override
    public Observable<Status> sendVerificationLink(String token) {
        return accountService.sendVerificationLink(token);
    }

    @Override
    public Observable<LinkedinPostShareSuccess> shareLinkedinPost(
            String accessToken, LinkedinPostRequest shareRequest) {
        return linkedinApiService.shareLinkedinPost(accessToken, shareRequest);
    }

    @Override
    public Observable<AgreementAcceptanceResponse> trackingUserAgreement(
            String versionCode, String location, String mode, String value,
            String agreementVersion, String mode2) {
        // Goes through the agreement client, which carries a token only when built by the token
        // constructor; setAccessToken does not replace it.
        return agreementService.trackingUserAgreement(
                versionCode, location, mode, value, agreementVersion, mode2);
    }

    @Override
    public Observable<LoginResult2> loginSocial(
            String method, String direction, String redirectUri, String deviceInfo) {
        // For ("facebook", "d", "r", "i"), this calls loginWithAccessToken("facebook", "d",
        // "state=r", "r", "i", 10080). Any other method uses the plain login call.
        Observable<LoginResponse> loginCall = method.equals("facebook")
                ? accountService.loginWithAccessToken(method, direction, "state=" + redirectUri, redirectUri, deviceInfo, 10080)
                : accountService.login(method, direction, "state=" + redirectUri, redirectUri, deviceInfo, 10080);
        return loginCall
                .flatMap(this::onSocialLogin)
                .doOnError(this::onSocialLoginError);
    }

    @Override
    public Observable<Status> updatePassword(
            String email, String password, String resumeSurveyId) {
        return accountService.updatePassword(email, password, resumeSurveyId);
    }

    @Override
    public Observable<SurveyResult> submitUserForm(
            HashMap<String, String> data) {
        // postUserForm goes through the current authenticated client; the token in its result then
        // replaces that client for later calls.
        return authedAccountService.postUserForm(data)
                .flatMap(this::onUserFormPosted);
    }

    /**
     * Package-private. It replaces only the authenticated client, with a tokenless one, and leaves
     * accessToken and the other clients untouched.
     */
    void resetAccountService() {
        authedAccountService = ApiClient.createService(AccountService.class,
                AccountService.apiBaseUrl);
        authenticated = false;
    }

    @Override
    public Observable<VerifyStatus> verify(String resumeSurveyId, String redirectUri) {
        return accountService.verify(resumeSurveyId, redirectUri);
    }

    @Override
    public Observable<ProviderCover> getProviders(String extra, String state) {
        // For getProviders("x", "abc"), this requests ("x", "state=abc"). On a 404 it falls back
        // to ("", "state="), losing the state value.
        return accountService.getRegistrationProviders(extra, "state=" + state)
                .onErrorResumeNext(t -> onProviderError(extra, t));
    }

    /**
     * Stores the token and rebuilds the authenticated client around it. The survey and agreement
     * fields are not rebuilt.
     */
    void setAccessToken(String token) {
        this.accessToken = token;
        authedAccountService = ApiClient.createServiceWithToken(AccountService.class,
                AccountService.apiBaseUrl, token);
        authenticated = true;
    }

    @Override
    public Observable<LoginResult2> loginWithExtras(
            String identifier, String password, String verificationCode,
            HashMap<String, String> data) {
        // Passes the same fixed 10080 before the extra data map, then follows the same
        // token-then-zip chain as the other logins.
        return accountService.login(
                identifier, password, verificationCode, 10080, data)
                .flatMap(this::onLoginWithExtras)
                .doOnError(this::onLoginWithExtrasError);
    }

    @Override
    public Observable<Status> verifyPayment(String paymentMethod, String paymentId) {
        // "paypal" sends the id as transaction_id and "ccavenue" sends it as order_id. Any other
        // method sends an empty map, and a null paymentMethod throws.
        HashMap<String, String> txRequest = new HashMap<>();
        if (paymentMethod.equals("paypal")) {
            txRequest.put("transaction_id", paymentId);
        }
        if (paymentMethod.equals("ccavenue")) {
            txRequest.put("order_id", paymentId);
        }
        return authedAccountService.verifyPayment(paymentMethod, txRequest);
    }

    @Override
    public rx.Completable processPayment(PaymentTransaction processRequest) {
        return null;
    }

    @Override
    public Observable<List<PaymentTransaction>> getPaymentTransactions() {
        return null;
    }
}
