/*
 * Every request goes to the remote repository, and replies that carry account state are written to
 * the local one through doOnNext. That write runs before the subscriber's onNext, on whatever
 * thread the remote Observable emits on. A failed request stores nothing, and nothing is stored
 * until the Observable is subscribed. Setters, clear and onCommunity reach only the local store;
 * the remote side never sees them.
 */
package app.repository;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;

import app.model.Community2;
import app.model.Form;
import app.model.LoginResult2;
import app.model.PasswordResetResult;
import app.model.SurveyResult;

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
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.data.model.model.VerifyStatus;
import com.prilelia.resume.data.model.settings.PaymentTransaction;
import com.prilelia.resume.data.model.settings.ReceiptCover;

import java.util.HashMap;
import java.util.List;

import rx.Completable;
import rx.Observable;

/**
 * Joins the account server (AccountRepository) and the local store (UserDataRepository): calls
 * go to the server, and the user info, customization, login and communities they return are
 * stored locally as they pass. Failed payment requests live only in the local store.
 */
public class RequestFactory implements UserRepository {
    /**
     * Source of every Observable call except getPaymentTransactions.
     */
    private final AccountRepository remote;
    /**
     * Receives every setter call, every value stored on the way through, and every payment
     * transaction.
     */
    private final UserDataRepository local;

    public RequestFactory(AccountRepository remote, UserDataRepository local) {
        this.remote = remote;
        this.local = local;
    }

    /**
     * Same as the constructor; each call makes a new instance that shares nothing with the others.
     */
    public static RequestFactory create(AccountRepository remote, UserDataRepository local) {
        return new RequestFactory(remote, local);
    }

    /**
     * Another name for create.
     */
    public static RequestFactory build(AccountRepository remote, UserDataRepository local) {
        return create(remote, local);
    }

    /**
     * This method and the setters below only write locally; no server call is made.
     */
    @Override
    public void setCommunities(List<Community2> communities) {
        local.setCommunities(communities);
    }

    /**
     * Only the local store is cleared; remote is not called.
     */
    @Override
    public void clear() {
        local.clear();
    }

    @Override
    public void onCommunity(Community community) {
        local.onCommunity(community);
    }

    @Override
    public void setUserCustomization(UserCustomization userCustomization) {
        local.setUserCustomization(userCustomization);
    }

    @Override
    public void setLogin(LoginResult2 loginResult) {
        local.setLogin(loginResult);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        local.setUserInfo(userInfo);
    }

    @Override
    public void setToken(String token) {
        local.setToken(token);
    }

    /**
     * The login is stored before the subscriber sees it, so code reacting to the login already
     * finds it locally. A login that errors leaves the stored login as it was.
     */
    @Override
    public Observable<LoginResult2> login(String email, String password, String resumeSurveyId) {
        return remote.login(email, password, resumeSurveyId).doOnNext(local::setLogin);
    }

    @Override
    public Observable<Captcha> getCaptcha() {
        return remote.getCaptcha();
    }

    /**
     * local.getCommunities() is evaluated as soon as this method runs. onErrorResumeNext
     * subscribes to it only after the server call fails, and an error from the local copy then
     * reaches the subscriber.
     */
    @Override
    public Observable<List<Community2>> getCommunities() {
        // The cached list is replaced by every list the server sends, and is used when the
        // server cannot be reached.
        return remote.getCommunities()
                .doOnNext(local::setCommunities)
                .onErrorResumeNext(local.getCommunities());
    }

    @Override
    public Observable<LinkedinAccessToken> getLinkedinAccessToken(String code, String redirectUri, String clientId, String clientSecret, String grantType) {
        return remote.getLinkedinAccessToken(code, redirectUri, clientId, clientSecret, grantType);
    }

    @Override
    public Observable<ReceiptCover> getOrders() {
        return remote.getOrders();
    }

    @Override
    public Observable<PaymentData> getPaymentData() {
        return remote.getPaymentData();
    }

    @Override
    public Observable<ReferralLink> getReferralLink() {
        return remote.getReferralLink();
    }

    @Override
    public Observable<RegistrationStatus> getRegistrationStatus(String authorization, String signature, String deviceInfo) {
        return remote.getRegistrationStatus(authorization, signature, deviceInfo);
    }

    @Override
    public Observable<Agreement> getUserAgreement() {
        return remote.getUserAgreement();
    }

    /**
     * Stored locally before emission, as in login.
     */
    @Override
    public Observable<UserCustomization> getUserCustomization() {
        return remote.getUserCustomization().doOnNext(local::setUserCustomization);
    }

    /**
     * The form is never cached, so each call asks the server again.
     */
    @Override
    public Observable<Form> getUserForm() {
        return remote.getUserForm();
    }

    @Override
    public Observable<LinkedinUser> getUserID(String token) {
        return remote.getUserID(token);
    }

    /**
     * Stored locally before emission, as in login.
     */
    @Override
    public Observable<UserInfo> getUserInfo() {
        return remote.getUserInfo().doOnNext(local::setUserInfo);
    }

    @Override
    public Observable<RegistrationStatus> getSocialRegistrationStatus(String providerInfo, String authorization, String signature, String deviceInfo, String state) {
        return remote.getSocialRegistrationStatus(providerInfo, authorization, signature, deviceInfo, state);
    }

    @Override
    public Observable<RegistrationStatus> registerSocial(String providerInfo, String authorization, String signature, String deviceInfo, String extra, HashMap<String, String> fields) {
        return remote.registerSocial(providerInfo, authorization, signature, deviceInfo, extra, fields);
    }

    @Override
    public Observable<RegistrationStatus> register(String method, String direction, String redirectUri, HashMap<String, String> fields) {
        return remote.register(method, direction, redirectUri, fields);
    }

    @Override
    public Observable<PasswordResetResult> reset(String direction, int type, String redirectUri, String deviceInfo) {
        return remote.reset(direction, type, redirectUri, deviceInfo);
    }

    @Override
    public Observable<Status> sendVerificationLink(String token) {
        return remote.sendVerificationLink(token);
    }

    @Override
    public Observable<LinkedinPostShareSuccess> shareLinkedinPost(String accessToken, LinkedinPostRequest shareRequest) {
        return remote.shareLinkedinPost(accessToken, shareRequest);
    }

    @Override
    public Observable<AgreementAcceptanceResponse> trackingUserAgreement(String versionCode, String location, String mode, String value, String agreementVersion, String mode2) {
        return remote.trackingUserAgreement(versionCode, location, mode, value, agreementVersion, mode2);
    }

    /**
     * Like login and loginWithExtras, this ends in local.setLogin, so every login path leaves the
     * same stored state.
     */
    @Override
    public Observable<LoginResult2> loginSocial(String method, String direction, String redirectUri, String deviceInfo) {
        return remote.loginSocial(method, direction, redirectUri, deviceInfo).doOnNext(local::setLogin);
    }

    @Override
    public Observable<Status> updatePassword(String email, String password, String resumeSurveyId) {
        return remote.updatePassword(email, password, resumeSurveyId);
    }

    /**
     * Unlike the login calls, this passes the SurveyResult on without storing the login it
     * carries.
     */
    @Override
    public Observable<SurveyResult> submitUserForm(HashMap<String, String> data) {
        return remote.submitUserForm(data);
    }

    @Override
    public Observable<VerifyStatus> verify(String resumeSurveyId, String redirectUri) {
        return remote.verify(resumeSurveyId, redirectUri);
    }

    @Override
    public Observable<ProviderCover> getProviders(String extra, String state) {
        return remote.getProviders(extra, state);
    }

    @Override
    public Observable<LoginResult2> loginWithExtras(String identifier, String password, String verificationCode, HashMap<String, String> data) {
        return remote.loginWithExtras(identifier, password, verificationCode, data).doOnNext(local::setLogin);
    }

    /**
     * await blocks the emitting thread until the local write ends, so the subscriber receives the
     * status only after it has been recorded. For example, verifyPayment("card", "p1") with a true
     * status records ("card", "p1", true), while a timeout records ("card", "p1", false) and the
     * timeout error still reaches the subscriber. An exception from the write in doOnNext also
     * becomes an error, so doOnError then records the payment as unverified.
     */
    @Override
    public Observable<Status> verifyPayment(String paymentMethod, String paymentId) {
        // The server's answer is kept locally: an unverified payment stays FAILED for
        // VerifyPaymentService, a verified one is cleared.
        return remote.verifyPayment(paymentMethod, paymentId)
                .doOnNext(status -> local.processPayment(new PaymentTransaction(paymentMethod, paymentId, status.isStatus())).await())
                .doOnError(e -> local.processPayment(new PaymentTransaction(paymentMethod, paymentId, false)).await());
    }

    /**
     * Local only; verifyPayment records its results through this same local method.
     */
    @Override
    public Completable processPayment(PaymentTransaction processRequest) {
        return local.processPayment(processRequest);
    }

    /**
     * Read only from local; the server is never asked.
     */
    @Override
    public Observable<List<PaymentTransaction>> getPaymentTransactions() {
        return local.getPaymentTransactions();
    }
}
