/*
 * Declares every account operation once, so the remote, local and joined stores can stand in for
 * one another. Setters return nothing. Reads and requests return rx Observables, except
 * processPayment, which returns a Completable, and callers get their results only by subscribing.
 * In RequestFactory, the joined implementation, setters and payment transactions stay local, while
 * everything else goes to the server.
 */
package app.repository;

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
 * Account calls and the local account store behind one interface: AccountRepository (remote),
 * UserDataRepository (local) and RequestFactory (both joined) implement it.
 */
public interface UserRepository {
    /**
     * In RequestFactory this and the setters below write only to the local store.
     */
    void setCommunities(List<Community2> communities);
    /**
     * In RequestFactory, this clears only local data.
     */
    void clear();
    void onCommunity(Community community);
    void setUserCustomization(UserCustomization userCustomization);
    void setLogin(LoginResult2 loginResult);
    void setUserInfo(UserInfo userInfo);
    void setToken(String token);
    /**
     * In RequestFactory the emitted login is stored locally before the subscriber receives it.
     */
    Observable<LoginResult2> login(String email, String password, String resumeSurveyId);
    Observable<Captcha> getCaptcha();
    /**
     * In RequestFactory each server list replaces the cached one, and a server failure falls back
     * to the cached list.
     */
    Observable<List<Community2>> getCommunities();
    Observable<LinkedinAccessToken> getLinkedinAccessToken(String code, String redirectUri, String clientId, String clientSecret, String grantType);
    Observable<ReceiptCover> getOrders();
    Observable<PaymentData> getPaymentData();
    Observable<ReferralLink> getReferralLink();
    Observable<RegistrationStatus> getRegistrationStatus(String authorization, String signature, String deviceInfo);
    Observable<Agreement> getUserAgreement();
    /**
     * In RequestFactory the emitted customization is stored locally first.
     */
    Observable<UserCustomization> getUserCustomization();
    /**
     * In RequestFactory this is never cached; every call goes to the server.
     */
    Observable<Form> getUserForm();
    Observable<LinkedinUser> getUserID(String token);
    /**
     * In RequestFactory the emitted user info is stored locally first.
     */
    Observable<UserInfo> getUserInfo();
    Observable<RegistrationStatus> getSocialRegistrationStatus(String providerInfo, String authorization, String signature, String deviceInfo, String state);
    Observable<RegistrationStatus> registerSocial(String providerInfo, String authorization, String signature, String deviceInfo, String extra, HashMap<String, String> fields);
    Observable<RegistrationStatus> register(String method, String direction, String redirectUri, HashMap<String, String> fields);
    Observable<PasswordResetResult> reset(String direction, int type, String redirectUri, String deviceInfo);
    Observable<Status> sendVerificationLink(String token);
    Observable<LinkedinPostShareSuccess> shareLinkedinPost(String accessToken, LinkedinPostRequest shareRequest);
    Observable<AgreementAcceptanceResponse> trackingUserAgreement(String versionCode, String location, String mode, String value, String agreementVersion, String mode2);
    /**
     * Stores its login the same way login does.
     */
    Observable<LoginResult2> loginSocial(String method, String direction, String redirectUri, String deviceInfo);
    Observable<Status> updatePassword(String email, String password, String resumeSurveyId);
    /**
     * The returned SurveyResult carries a login that RequestFactory does not store.
     */
    Observable<SurveyResult> submitUserForm(HashMap<String, String> data);
    Observable<VerifyStatus> verify(String resumeSurveyId, String redirectUri);
    Observable<ProviderCover> getProviders(String extra, String state);
    /**
     * Stores its login the same way login does.
     */
    Observable<LoginResult2> loginWithExtras(String identifier, String password, String verificationCode, HashMap<String, String> data);
    /**
     * In RequestFactory the outcome, or false on any error, is recorded locally before the
     * subscriber hears it.
     */
    Observable<Status> verifyPayment(String paymentMethod, String paymentId);
    /**
     * Returns a Completable, which tells the caller only that the write finished or failed.
     */
    Completable processPayment(PaymentTransaction processRequest);
    /**
     * In RequestFactory this list comes from the local store alone.
     */
    Observable<List<PaymentTransaction>> getPaymentTransactions();
}
