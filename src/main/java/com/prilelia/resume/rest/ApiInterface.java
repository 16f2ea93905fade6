/*
 * Retrofit declaration of the backend's HTTP requests. Each method maps one request, resolved
 * against the base URL of the Retrofit instance that builds it, to either an RxJava 1 Observable
 * that sends the request when subscribed or a Call that the caller executes or enqueues.
 * Annotations decide the encoding: @FormUrlEncoded methods send @Field values as a form body,
 * @Body objects go through the configured converter, and @Multipart methods send caller-built
 * parts.
 */
package com.prilelia.resume.rest;

import app.model.FormData;
import app.model.SurveyResult;
import app.model.PasswordResetResult;
import app.model.Form;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.PaymentData;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.UiModule;
import com.prilelia.resume.data.model.UploadImageResponse;
import com.prilelia.resume.data.model.bullet.BulletLevelFeedback;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.LoginResponse;
import com.prilelia.resume.data.model.model.MessageResult;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import com.prilelia.resume.data.model.resumelist.ResumeModules;
import com.prilelia.resume.data.model.resumelist.SummaryCover;
import com.prilelia.resume.data.model.settings.ReceiptCover;
import com.prilelia.resume.syvino.data.model.IndividualFeedbackDetails;
import com.prilelia.resume.syvino.data.model.IndividualSyviNo;
import com.prilelia.resume.syvino.data.model.LatestFeedback;
import com.prilelia.resume.syvino.data.model.Network;
import com.prilelia.resume.syvino.data.model.SyviNoConfig;
import com.prilelia.resume.syvino.data.model.SyviNoRequest;
import com.prilelia.resume.syvino.data.model.RequestFeedbackResponse;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.resumehistory.data.ResumeMetadata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

import app.model.FeedbackResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import app.model3.ResumeFramework;
import app.linkedin.model.MessageResponse;
import app.linkedin.model.RemainingResponse;

public interface ApiInterface {

  /**
   * The HTML comes back as a raw ResponseBody with no converter applied; the No-Json header is
   * sent exactly as written.
   */
  @GET("resume/mobile/{resume_id}/html") @Headers("No-Json: true")
  Observable<ResponseBody> getResume(@Path("resume_id") long resumeId);

  @POST("resume/mobile/upload") @Headers("ContentType: multipart/form-data")
  @Multipart
  Observable<MessageResponse> upload(@Part MultipartBody.Part file,
                                             @Part MultipartBody.Part token);

  @GET("resume/mobile/{resume_id}/status")
  Observable<ResumeStatus> getResumeParsedStatus(@Path("resume_id") long resumeId,
      @Query("reprocess") int reprocess);

  /**
   * Each map entry becomes one form field, so the caller's map is the whole verification payload
   * for the provider named in the path.
   */
  @FormUrlEncoded @POST("payments/{provider}/verify")
  Observable<Status> verifyPayment(@Path("provider") String provider, @FieldMap
      HashMap<String, String> data);

  @GET("resume/mobile/all") Observable<List<ResumeMetadata>> getResumeList();

  @GET("feedback/resume/overview") Observable<List<Reviewer>> getReviewerOverview();

  @GET("feedback/id/{request_id}/all")
  Observable<IndividualSyviNo> getIndividualSyviNo(
      @Path("request_id") long requestId);

  /**
   * getBulletData, getResumeData, getSectionLevelFeedback and getSystemFeedback post the same
   * ResumeModules body to the same feedback path. Only the declared return type differs, and that
   * type decides which model the response is parsed into.
   */
  @POST("resume/mobile/{id}/feedback")
  Observable<BulletLevelFeedback> getBulletData(@Path("id") long id,
      @Body ResumeModules resumeModules);

  @POST("resume/mobile/{id}/feedback")
  Observable<ResumeData> getResumeData(@Path("id") long id,
      @Body ResumeModules resumeModules);

  @POST("payments/button")
  Observable<PaymentData> getPaymentData();

  @GET("feedback/id/{request_id}/details")
  Observable<IndividualFeedbackDetails> getIndividualFeedbackDetails(
      @Path("request_id") long requestId);

  /**
   * The bracketed name is the literal form key, so the body carries modules[Entity][] with
   * actualKey as its value.
   */
  @FormUrlEncoded @POST("resume/mobile/{resume_id}/result")
  Observable<EntityModule> getResumeEntity(@Path("resume_id") long resumeId,
      @Field("modules[Entity][]") String actualKey);

  /**
   * Uses the same path as the JSON-body feedback calls, but sends a form field modules[]=module
   * and parses the reply as SummaryCover.
   */
  @FormUrlEncoded @POST("resume/mobile/{id}/feedback")
  Observable<SummaryCover> getSummaryData(@Path("id") long id,
      @Field("modules[]") String module);

  @POST("resume/mobile/{resume_id}/feedback")
  Observable<FeedbackResponse> getSectionLevelFeedback(@Path("resume_id") long resumeId,
      @Body ResumeModules resumeModules);

  @POST("resume/mobile/{resume_id}/feedback")
  Observable<Ui> getSystemFeedback(@Path("resume_id") long resumeId,
      @Body ResumeModules resumeModules);

  /**
   * The three result calls differ only in the field key and the response type; the int goes out as
   * text, for example modules[Ui]=0 for 0.
   */
  @FormUrlEncoded @POST("resume/mobile/{id}/result")
  Observable<JsonObject> getResumeFeedbackEntity(@Path("id") long id,
      @Field("modules[Entity]") int dummy);

  @FormUrlEncoded @POST("resume/mobile/{id}/result")
  Observable<UiModule> getResumeFeedbackData(@Path("id") int id,
      @Field("modules[Ui]") int dummy);

  @FormUrlEncoded @POST("resume/mobile/{id}/result")
  Observable<UiModule> getBulletFeedback(@Path("id") int id, @Field("modules[Ui]") int module);

  @POST("captcha/new")
  Observable<Captcha> getCaptcha();

  /**
   * Returns Call rather than Observable, so the caller runs it directly, for example synchronously
   * with execute(). expiry is sent in the same form body as the credentials.
   */
  @FormUrlEncoded @POST("login/common")
  Call<LoginResponse> getAuthToken(@Field("email") String email, @Field("password") String password,
      @Field("provider") String provider,
      @Field("expiry") int expiry);

  /**
   * Same endpoint as getAuthToken, but for code-based sign-in. The Cookie header is set per call
   * from the cookie argument, alongside the state and redirect_uri form fields.
   */
  @FormUrlEncoded @POST("login/common")
  Call<LoginResponse> getAccessToken(@Field("provider") String provider, @Field("code") String code,
      @Header("Cookie") String cookie, @Field("state")
      String state, @Field("redirect_uri") String redirect_uri,
      @Field("expiry") int expiry);

  /**
   * captchaID is an int here, while RegistrationView passes the captcha id as a String, so that
   * value has to be parsed before this call.
   */
  @FormUrlEncoded
  @POST("registration/register")
  Observable<Status> register(
      @Field("provider") String provider,
      @Field("email") String email,
      @Field("name") String name,
      @Field("password") String password,
      @Field("link") String relationLink,
      @Field("captcha_id") int captchaID,
      @Field("captcha_token") String captchaToken,
      @Field("captcha_response") String captchaResponse);

  @FormUrlEncoded
  @POST("registration/status") Observable<RegistrationStatus> getRegistrationStatus(
      @Field("provider") String provider, @Field("email") String email, @Field("link")
      String link);

  @FormUrlEncoded @POST("registration/status")
  Observable<RegistrationStatus> getRegistrationStatus(@Field("provider") String provider,
      @Field("code") String access_token, @Field("link") String link,
      @Header("Cookie") String cookie, @Field("state") String state,
      @Field("redirect_uri") String redirect_uri);

  @GET("registration/providers")
  Call<String> getRegistrationProviders(
      @Query("link") String link);

  @GET("payments/orders")
  Observable<ReceiptCover> getOrders();

  /**
   * The Accept header asks for a JSON reply; the captcha fields match those of register.
   */
  @FormUrlEncoded @Headers("Accept: application/json") @POST("password/email")
  Observable<PasswordResetResult> getMessage(@Field("email") String email,
      @Field("captcha_id") int captchaId,
      @Field("captcha_token") String captchaToken,
      @Field("captcha_response") String captchaResponse);

  @FormUrlEncoded @POST("verification/send")
  Observable<Status> sendVerificationLink(@Field("email") String email);

  @GET("resume/mobile/upload-count") Observable<RemainingResponse> getUploadCount();

  @POST("user/info") Observable<UserInfo> getUserInfo();

  @POST("user/info") Call<UserInfo> loadUserInfo();

  /**
   * methodType travels as its own multipart part, next to the file part.
   */
  @Multipart @POST("profile/photo")
  Call<UploadImageResponse> uploadProfilePicture(@Part MultipartBody.Part file, @Part MultipartBody.Part methodType);

  /**
   * The caller supplies the _method value; the request on the wire is still a POST.
   */
  @FormUrlEncoded @POST("profile/photo")
  Observable<MessageResult> removeProfilePicture(@Field("_method") String methodType);

  /**
   * The converter serializes the map as the JSON body of the PUT.
   */
  @PUT("account/details")
  Observable<SurveyResult> postUserForm(@Body HashMap<String, String> fieldPair);

  @GET("account/details/fields?response_type=array")
  Observable<Form> getUserForm();

  @GET("account/details/fields/options?")
  Observable<FormData> getFormSelectDependentData(@QueryMap Map<String, String> options);

  @GET
  Observable<FormData> getFormAsyncData(@Url String url, @Query("q") String userText);

  /**
   * The access token travels as a query parameter, so it appears in the request URL.
   */
  @GET("otherContacts")
  Observable<JsonElement> getOtherSocialContacts(@Query("readMask") String read, @Query("access_token") String accessToken);

  /**
   * All four values are strings, even max-results, so "25" is sent as max-results=25.
   */
  @GET("thin")
  Observable<JsonElement> getSocial(@Query("alt") String json, @Query("access_token") String accessToken,
      @Query("v") String v, @Query("max-results") String maxResults);

  @PATCH("profile/password")
  @FormUrlEncoded
  Observable<MessageResult> changePassword(
      @Field("old_password") String oldPassword,
      @Field("new_password") String newPassword);

  @PATCH("profile/name")
  @FormUrlEncoded
  Observable<MessageResult> changeName(
      @Field("first_name") String firstName,
      @Field("last_name") String lastName);

  /**
   * Returns the unparsed body for the given URL, leaving the caller to read or save the bytes.
   */
  @GET
  Observable<ResponseBody> downloadFile(@Url String url);

  @GET("analytics/data")
  Observable<ResumeFramework> getAnalytices(@Query("assigned_benchmark") String benchmark);

  @GET("feedback/resume/networks")
  Observable<Network> getNetworks();

  @GET("feedback/resume/latest")
  Observable<LatestFeedback> getLatestnetworkFeedback();

  /**
   * SyviNoRequest is converted into the body for the resume named in the path.
   */
  @POST("feedback/resume/{resume_id}/new")
  Observable<RequestFeedbackResponse> askForSyviNo(@Path("resume_id") long resumeId,
      @Body SyviNoRequest request);

  @GET("feedback/resume/config")
  Observable<SyviNoConfig> getNetworkConfig();
}
