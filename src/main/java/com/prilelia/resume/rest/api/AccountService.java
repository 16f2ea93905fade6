/*
 * Declares the Retrofit calls for the account backend: sign-in, registration, email verification,
 * password reset, social sign-in, payments, user data and a details form. Retrofit builds the
 * implementation from the annotations, so each argument becomes a form field, query parameter,
 * path segment, header or body. Each call returns an RxJava Observable that emits the parsed
 * reply. Social variants send a provider name, a cookie string, state and redirect_uri, plus
 * either an authorization code or an access token. Several of them share the same login/common,
 * registration/status or registration/register endpoint.
 */
package com.prilelia.resume.rest.api;

import app.model.Community2;
import app.model.FormData;
import app.model.Form;
import app.model.PasswordResetResult;
import app.model.SurveyResult;

import com.prilelia.resume.data.model.PaymentData;
import com.prilelia.resume.data.model.ReferralLink;
import com.prilelia.resume.data.model.SyncModel;
import com.prilelia.resume.data.model.model.Agreement;
import com.prilelia.resume.data.model.model.AgreementAcceptanceResponse;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.LoginResponse;
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.data.model.model.VerifyStatus;
import com.prilelia.resume.data.model.settings.ReceiptCover;

import app.config.ApiEndpoints;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths without a leading slash resolve relative to the base URL given to the Retrofit builder.
 * trackingUserAgreement and getFormAsyncData are the exceptions.
 */
public interface AccountService {

    /**
     * Interface fields are implicitly public static final, so both are fixed copies of
     * ApiEndpoints values taken at class initialisation; no annotation in this interface reads
     * them.
     */
    String apiBaseUrl = ApiEndpoints.accountsBaseUrl;
    String apiAltBaseUrl = ApiEndpoints.apiRootUrl;

    /* ================================
    * Account Management
    * ================================*/
    @FormUrlEncoded
    @POST("login/common")
    Observable<LoginResponse> login(@Field("provider") String provider,
                             @Field("email") String email,
                             @Field("password") String password,
                             @Field("expiry") int expiry);

    @FormUrlEncoded
    @POST("registration/register")
    Observable<Status> register(@Field("provider") String provider,
                         @Field("link") String code,
                         @Field("email") String email,
                         @FieldMap HashMap<String, String> map);
    /**
     * Only the address is sent, so the server alone decides where the link goes.
     */
    @FormUrlEncoded
    @POST("verification/send")
    Observable<Status> sendVerificationLink(@Field("email") String email);

    /**
     * Both values go as form fields; the reply is parsed into VerifyStatus rather than the plain
     * Status used elsewhere.
     */
    @FormUrlEncoded
    @POST("verification/verify")
    Observable<VerifyStatus> verify(@Field("verification_id") String verification_id, @Field("verification_code") String verification_code);

    /**
     * Takes no arguments and is not form-encoded, so no body fields are sent; the reply is read as
     * a raw String, which the configured converter must be able to produce.
     */
    @POST("logout")
    Observable<String> userLogout();

    @POST("captcha/new")
    Observable<Captcha> getCaptcha();

    /**
     * captcha_id is an int and is form-encoded as its decimal text, so 42 is sent as
     * captcha_id=42; the other three values are sent as given.
     */
    @FormUrlEncoded
    @POST("password/email")
    Observable<PasswordResetResult> reset(@Field("email") String email, @Field("captcha_id") int captcha_id,
                         @Field("captcha_token") String captcha_token, @Field("captcha_response") String captcha_response);

    /**
     * Nothing is checked client-side: an empty token is sent as an empty field, and only a null
     * value is dropped from the body.
     */
    @FormUrlEncoded
    @POST("password/reset")
    Observable<Status> updatePassword(@Field("password") String password, @Field("password_reset_id") String password_reset_id, @Field("password_reset_token") String password_reset_token);


    /* ================================
     * Social Media
     * ================================*/
    @FormUrlEncoded
    @POST("registration/status")
    Observable<RegistrationStatus> getRegistrationStatus(@Field("provider") String provider,
                                               @Field("link") String link,
                                               @Field("email") String email);

    /**
     * Same endpoint and provider/link fields as the email variant above, but the user is
     * identified by an access token. session_id becomes the entire Cookie header, so it must
     * already be in cookie syntax.
     */
    @FormUrlEncoded
    @POST("registration/status")
    Observable<RegistrationStatus> getRegistrationStatusWithAccessToken(@Field("provider") String provider,
                                               @Field("link") String link,
                                               @Field("access_token") String access_token,
                                               @Header("Cookie") String session_id,
                                               @Field("state") String state,
                                               @Field("redirect_uri") String redirect_uri);

    /**
     * This has exactly the same parameter types as the access-token variant above, so Java could
     * not overload one name with both; that is why the token version has its own name.
     */
    @FormUrlEncoded
    @POST("registration/status")
    Observable<RegistrationStatus> getRegistrationStatus(@Field("provider") String provider,
                                               @Field("link") String link,
                                               @Field("code") String code,
                                               @Header("Cookie") String session_id,
                                               @Field("state") String state,
                                               @Field("redirect_uri") String redirect_uri);


    /**
     * Its parameter types match the code-based login below, so, as with registration status, it
     * needs a separate name to exist beside it.
     */
    @FormUrlEncoded
    @POST("login/common")
    Observable<LoginResponse> loginWithAccessToken(@Field("provider") String provider,
                                         @Field("access_token") String access_token,
                                         @Header("Cookie") String session_id,
                                         @Field("state") String state,
                                         @Field("redirect_uri") String redirect_uri,
                                         @Field("expiry") int expiry);

    /**
     * Authorization-code sign-in; a null state or redirect_uri is omitted from the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("login/common")
    Observable<LoginResponse> login(@Field("provider") String provider,
                          @Field("code") String code,
                          @Header("Cookie") String session_id,
                          @Field("state") String state,
                          @Field("redirect_uri") String redirect_uri,
                          @Field("expiry") int expiry);

    /**
     * Email sign-in with extra fields. A key in options that repeats a fixed name such as email is
     * added as a second field of that name, not a replacement.
     */
    @FormUrlEncoded
    @POST("login/common")
    Observable<LoginResponse> login(@Field("provider") String provider,
                          @Field("email") String email,
                          @Field("password") String password,
                          @Field("expiry") int expiry,
                          @FieldMap HashMap<String, String> options);

    @FormUrlEncoded
    @POST("registration/register")
    Observable<Status> registerWithAccessToken(@Field("provider") String provider,
                         @Field("link") String code,
                         @Field("access_token") String access_token,
                         @Header("Cookie") String session_id,
                         @Field("state") String state,
                         @Field("redirect_uri") String redirect_uri,
                         @FieldMap HashMap<String, String> options);

    /**
     * The link field takes the parameter named code, while the authorization code itself goes in
     * auth_code.
     */
    @FormUrlEncoded
    @POST("registration/register")
    Observable<Status> register(@Field("provider") String provider,
                         @Field("link") String code,
                         @Field("code") String auth_code,
                         @Header("Cookie") String session_id,
                         @Field("state") String state,
                         @Field("redirect_uri") String redirect_uri,
                         @FieldMap HashMap<String, String> options);


    /* ================================
     * Registration
     * ================================*/

    @GET("registration/providers")
    Observable<ProviderCover> getRegistrationProviders(@Query("link") String link,
                                                 @Header("Cookie") String session_id);

    /* ================================
     * Payment
     * ================================*/
    @FormUrlEncoded
    @POST("payments/{provider}/verify")
    Observable<Status> verifyPayment(@Path("provider") String provider, @FieldMap HashMap<String, String> paymentData);


    /* ================================
     * User Info
     * ================================*/

    @GET("user/customizations")
    Observable<UserCustomization> getUserCustomization();

    @GET("account/agreement")
    Observable<Agreement> getUserAgreement();

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host,
     * dropping any path segment the base URL has. All six values go as form fields, each left out
     * when null.
     */
    @FormUrlEncoded
    @POST("/tracking/resume")
    Observable<AgreementAcceptanceResponse> trackingUserAgreement(@Field("curr_url") String curr_url,
                                                           @Field("curr_base_url") String curr_base_url,
                                                           @Field("track_type") String track_type,
                                                           @Field("event_category") String event_category,
                                                           @Field("event_action") String event_action,
                                                           @Field("event_label") String event_label);
    /* ================================
     * Survey
     * ================================*/

    @GET("account/details/fields?response_type=array")
    Observable<Form> getUserForm();

    /**
     * The caller supplies the URL: a relative one is resolved against the base URL and an absolute
     * one replaces it. q is appended as a query parameter, so url x with query ab requests x?q=ab.
     */
    @GET
    Observable<FormData> getFormAsyncData(@Url String url, @Query("q") String query);

    /**
     * The map is sent through the configured body converter rather than as form fields, so its
     * encoding depends on that converter, unlike the form-encoded calls above.
     */
    @PUT("account/details")
    Observable<SurveyResult> postUserForm(@Body HashMap<String, String> data);

    /**
     * The reply must be a list that the converter can turn into List<Community2>, not a wrapper
     * object.
     */
    @GET("mobile/communities")
    Observable<List<Community2>> getCommunities();

    @POST("payments/button")
    Observable<PaymentData> getPaymentData();

    @POST("user/info")
    Observable<UserInfo> getUserInfo();

    @GET("referrals/info")
    Observable<ReferralLink> getReferralLink();

    @POST("account/sync")
    Observable<SyncModel> accountSync();


    /**
     * Orders arrive wrapped in ReceiptCover rather than as a bare list, unlike getCommunities.
     */
    @GET("payments/orders")
    Observable<ReceiptCover> getOrders();
}
