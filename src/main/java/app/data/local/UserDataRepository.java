/*
 * Keeps the signed-in user's state on the device, in two stores. The community list and failed
 * payment records go into SQLite through CacheDatabaseHelper. Profile and customization values go
 * in as key-value entries through SharedPrefStore. One shared instance is built lazily from the
 * application context, and clearInstance lets the next getInstance build a new one. Database reads
 * and payment writes are wrapped in rx Observable and Completable, so they run only when
 * subscribed, on the caller's chosen scheduler. setLogin stores the access token and then the same
 * keys setUserInfo and setUserCustomization write, including the premium check that calls
 * deleteUiModules when a user turns premium.
 */
package app.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Community2;
import app.model.LoginResult2;
import app.model.PasswordResetResult;
import app.model.Form;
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
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.data.model.model.VerifyStatus;
import com.prilelia.resume.data.model.settings.PaymentTransaction;
import com.prilelia.resume.data.model.settings.ReceiptCover;

import app.prefs.SharedPrefStore;
import app.premium.ResumeDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class UserDataRepository implements UserRepository {
    /**
     * Monitor used only by getInstance, so that concurrent first calls build a single repository.
     */
    private static final Object lock = new Object();
    private static UserDataRepository instance = null;
    /**
     * All three stores are created once per repository and shared by every method; package-private
     * access lets same-package code reach the database helper and the premium tracker directly.
     */
    final CacheDatabaseHelper database;
    final ResumeDatabase premiumTracker;
    private final SharedPrefStore preferences;

    /**
     * Each store receives the application context rather than the caller's context, so the
     * long-lived singleton does not keep a short-lived context such as an Activity reachable.
     */
    private UserDataRepository(Context context) {
        preferences = new SharedPrefStore(context.getApplicationContext());
        database = new CacheDatabaseHelper(context.getApplicationContext());
        premiumTracker = new ResumeDatabase(context.getApplicationContext());
    }

    /**
     * After this, the next getInstance builds a new repository with new store objects; callers
     * that kept the old reference go on using the old stores.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Double-checked creation: the outer null check avoids taking the lock once the instance
     * exists. The inner check stops a second thread that also saw null from building another
     * repository after the first has finished. The context is used only on the call that actually
     * constructs the instance.
     */
    public static UserDataRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserDataRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns every row of the community table, ordered by name with case ignored, so "alpha",
     * "Beta", "gamma" come out in that order rather than uppercase names first. The two flag
     * columns are read as integers, and only the value 1 becomes true.
     */
    private List<Community2> queryCommunities() throws Exception {
        List<Community2> communities = new ArrayList<>();
        SQLiteDatabase db = database.getReadableDatabase();
        try (Cursor cursor = db.query(
                "community",
                new String[]{
                        "id",
                        "tag_name",
                        "community_name",
                        "is_visible",
                        "is_selected",
                },
                null,
                null,
                null,
                null,
                "community_name COLLATE NOCASE ASC"
        )) {
            // On an empty table moveToFirst returns false, the loop is skipped and an empty list
            // is returned.
            if (cursor.moveToFirst()) {
                do {
                    Community2 community = new Community2(
                            cursor.getLong(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("tag_name")),
                            cursor.getString(cursor.getColumnIndex("community_name")),
                            cursor.getInt(cursor.getColumnIndex("is_visible")) == 1,
                            cursor.getInt(cursor.getColumnIndex("is_selected")) == 1
                    );
                    communities.add(community);
                } while (cursor.moveToNext());
            }
        }catch (Exception e ){
            // Any failure while querying or reading is printed and swallowed here, so callers
            // receive the rows read before the failure (possibly none) instead of an error.
            e.printStackTrace();
        }

        return communities;
    }

    /**
     * Reads only rows whose status is FAILED, so rows stored with any other status never appear.
     * Each row becomes a PaymentTransaction with the third constructor argument fixed to false.
     * Unlike queryCommunities there is no catch, so a query failure reaches the subscriber of
     * getPaymentTransactions as an error. The cursor is closed by try-with-resources either way.
     */
    private List<PaymentTransaction> queryFailedPayments() throws Exception {
        List<PaymentTransaction> transactions = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().query(
                "payment_request",
                new String[]{
                        "provider",
                        "transaction_id",
                },
                "status = ?",
                new String[]{"FAILED"},
                null,
                null,
                null
        )) {
            if (cursor.moveToFirst()) {
                do {
                    PaymentTransaction transaction = new PaymentTransaction(
                            cursor.getString(cursor.getColumnIndex("provider")),
                            cursor.getString(cursor.getColumnIndex("transaction_id")),
                            false
                    );
                    transactions.add(transaction);
                } while (cursor.moveToNext());
            }
        }

        return transactions;
    }

    /**
     * A complete transaction removes every payment_request row with the same provider and
     * transaction id. Otherwise a new row is inserted with status FAILED, which is the only status
     * queryFailedPayments selects. Each call for an incomplete transaction issues its own insert.
     */
    private void updatePaymentTransaction(PaymentTransaction transaction) {
        SQLiteDatabase db = database.getWritableDatabase();
        if (transaction.isComplete()) {
            db.delete(
                    "payment_request",
                    "provider = ? AND transaction_id = ?",
                    new String[]{transaction.getProvider(), transaction.getTransactionId()}
            );
        } else {
            // Initial capacity 3 matches the three columns written below.
            ContentValues values = new ContentValues(3);
            values.put("provider", transaction.getProvider());
            values.put("transaction_id", transaction.getTransactionId());
            values.put("status", "FAILED");

            db.insert("payment_request", null, values);
        }
    }

    /**
     * fromCallable defers the query until subscription and emits the list as a single item.
     */
    @Override
    public Observable<List<Community2>> getCommunities() {
        return Observable.fromCallable(this::queryCommunities);
    }

    @Override
    public void setCommunities(List<Community2> communities) {
        // Replaces the whole community table with the given list inside one transaction. If an
        // exception is thrown before setTransactionSuccessful, endTransaction rolls back the
        // delete and the inserts, so the earlier rows remain. SQLiteDatabase.insert reports a
        // rejected row by returning -1 rather than throwing, so such a row is skipped while the
        // rest still commit.
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            // Clearing first makes the table an exact copy of the list; an empty list leaves the
            // table empty.
            db.delete("community", null, null);
            for (int i = 0; i < communities.size(); ++i) {
                Community2 community = communities.get(i);

                ContentValues values = new ContentValues(5);
                values.put("id", community.getId());
                values.put("tag_name", community.getTagName());
                values.put("community_name", community.getCommunityName());
                // Boolean values are stored by SQLite as 1 or 0, which matches the == 1 test in
                // queryCommunities.
                values.put("is_visible", community.isVisible());
                values.put("is_selected", community.isSelected());

                db.insert("community", null, values);
            }
            // Only reached when every statement above ran without throwing; without it
            // endTransaction would roll everything back.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the transaction always ends and the
            // database is not left inside an open transaction.
            db.endTransaction();
        }
    }

    /**
     * Deferred like getCommunities; a query exception arrives as onError because
     * queryFailedPayments does not catch it.
     */
    @Override
    public Observable<List<PaymentTransaction>> getPaymentTransactions() {
        return Observable.fromCallable(this::queryFailedPayments);
    }

    /**
     * Nothing is written until the Completable is subscribed, and each subscription repeats the
     * delete or insert.
     */
    @Override
    public rx.Completable processPayment(PaymentTransaction transaction) {
        return rx.Completable.fromAction(() -> updatePaymentTransaction(transaction));
    }

    /**
     * Strings that may be absent (email, picture, community link, community name, benchmark, logo)
     * are written only when non-null, so a partial UserInfo keeps the values stored earlier.
     * Names, cutoffs, flags and the user id are overwritten on every call.
     */
    @Override
    public void setUserInfo(UserInfo userInfo) {
        //save user info
        if (userInfo.getEmail() != null) {
            preferences.putString("user_email", userInfo.getEmail());
        }
        preferences.putString("user_first_name", userInfo.getFirstName());
        preferences.putString("user_last_name", userInfo.getLastName());

        if (userInfo.getPictureUrl() != null) {
            preferences.putString("user_picture", userInfo.getPictureUrl());
        }

        if (userInfo.getCommunity() != null) {//community Link
            preferences.putString("link", userInfo.getCommunity());
        }
        if (userInfo.getCommunityName() != null) {//community Name
            preferences.putString("COMMUNITY_NAME", userInfo.getCommunityName());
        }
        if (userInfo.getBenchmark() != null) {//benchmark
            preferences.putString("BENCHMARK_NAME", userInfo.getBenchmark());
        }
        if (userInfo.getLogoUrl() != null) {//community logo
            preferences.putString("community_logo", userInfo.getLogoUrl());
        }

        // Both cutoff values are copied as given, with no range check.
        preferences.putInt("resume_cutoff", userInfo.getResumeCutoff());
        preferences.putInt("resume_red_cutoff", userInfo.getResumeRedCutoff());
        preferences.putBoolean("is_network_feedback_enabled", userInfo.isNfEnabled());
        // Read the stored flag before it is overwritten below, so deleteUiModules runs only on
        // a false-to-true change. Moving this read after the putBoolean would mean the tracker
        // never fires.
        boolean isPremium = preferences.getBoolean("is_premium");

        if (!isPremium && userInfo.isPremium()) {
            premiumTracker.deleteUiModules();
        }

        // Written only after the comparison above, so the next call compares against this value.
        preferences.putBoolean("is_premium", userInfo.isPremium());
        preferences.putBoolean("can_pay", userInfo.isCanPay());
        preferences.putBoolean("can_refer", userInfo.isCanRefer());
        preferences.putLong("user_id", userInfo.getId());
    }

    /**
     * Overwrites every customization key on each call except nf_feedback_text, which keeps its
     * earlier value when the new one is null.
     */
    @Override
    public void setUserCustomization(UserCustomization userCustomization) {

        preferences.putInt("number_of_uploads", userCustomization.getNumberOfUploads());
        preferences.putBoolean("network_feedback_disabled", userCustomization.isSyviNoDisabled());
        preferences.putBoolean("is_resume_called_cv", userCustomization.isResumeCalledCv());
        preferences.putBoolean("are_user_details_required", userCustomization.areUserDetailsRequired());
        preferences.putBoolean("is_resume_survey_enabled", userCustomization.isResumeSurveyEnabled());
        preferences.putBoolean("is_jobs_enabled", userCustomization.isJobsEnabled());
        preferences.putInt("threshold_score_to_request_feedback", userCustomization.getThresholdScoreToRequestFeedback());
        preferences.putBoolean("mobile_is_resume_enabled", userCustomization.mobileIsResumeEnabled());
        preferences.putBoolean("request_feedback_other_coaches_off", userCustomization.isRequest_feedback_other_coaches_off());
        preferences.putBoolean("request_feedback_external_off", userCustomization.isRequest_feedback_external_off());

        preferences.putInt("resume_version", userCustomization.getAndroidResumeVersion());
        preferences.putInt("resume_min_version", userCustomization.getAndroidResumeMinimumVersion());
        preferences.putString("resume_zero_state_message", userCustomization.getResumeZeroStateMessage());

        if (userCustomization.getNfFeedbackText() != null) {
            preferences.putString("nf_feedback_text", userCustomization.getNfFeedbackText());
        }
    }

    /**
     * Stores the access token, then writes the same preference keys as setUserInfo and
     * setUserCustomization with the same null rules. A key renamed in one of those methods must
     * also be renamed here, or the two paths will write different entries. loginResult, its
     * UserInfo and its UserCustomization are dereferenced without checks, so each must be
     * non-null.
     */
    @Override
    public void setLogin(LoginResult2 loginResult) {
        String accessToken = loginResult.getAccessToken();

        UserInfo userInfo = loginResult.getUserInfo();
        UserCustomization userCustomization = loginResult.getUserCustomization();
        preferences.putString("access_token", accessToken);

        if (userInfo.getEmail() != null) {
            preferences.putString("user_email", userInfo.getEmail());
        }
        preferences.putString("user_first_name", userInfo.getFirstName());
        preferences.putString("user_last_name", userInfo.getLastName());

        if (userInfo.getPictureUrl() != null) {
            preferences.putString("user_picture", userInfo.getPictureUrl());
        }

        if (userInfo.getCommunity() != null) {//community Link
            preferences.putString("link", userInfo.getCommunity());
        }

        if (userInfo.getCommunityName() != null) {
            preferences.putString("COMMUNITY_NAME", userInfo.getCommunityName());
        }

        if (userInfo.getBenchmark() != null) {
            preferences.putString("BENCHMARK_NAME", userInfo.getBenchmark());
        }

        if (userInfo.getLogoUrl() != null) {
            preferences.putString("community_logo", userInfo.getLogoUrl());
        }

        preferences.putInt("resume_cutoff", userInfo.getResumeCutoff());
        preferences.putInt("resume_red_cutoff", userInfo.getResumeRedCutoff());
        preferences.putBoolean("is_network_feedback_enabled", userInfo.isNfEnabled());
        // Same false-to-true premium check as in setUserInfo: this read has to stay ahead of the
        // is_premium write below, or deleteUiModules is never reached on login.
        boolean isPremium = preferences.getBoolean("is_premium");

        if (!isPremium && userInfo.isPremium()) {
            premiumTracker.deleteUiModules();
        }

        preferences.putBoolean("is_premium", userInfo.isPremium());
        preferences.putBoolean("can_pay", userInfo.isCanPay());
        preferences.putBoolean("can_refer", userInfo.isCanRefer());
        preferences.putLong("user_id", userInfo.getId());


        preferences.putInt("number_of_uploads", userCustomization.getNumberOfUploads());
        preferences.putBoolean("network_feedback_disabled", userCustomization.isSyviNoDisabled());
        preferences.putBoolean("is_resume_called_cv", userCustomization.isResumeCalledCv());
        preferences.putBoolean("are_user_details_required", userCustomization.areUserDetailsRequired());
        preferences.putBoolean("is_resume_survey_enabled", userCustomization.isResumeSurveyEnabled());
        preferences.putBoolean("is_jobs_enabled", userCustomization.isJobsEnabled());
        preferences.putInt("threshold_score_to_request_feedback", userCustomization.getThresholdScoreToRequestFeedback());
        preferences.putBoolean("mobile_is_resume_enabled", userCustomization.mobileIsResumeEnabled());
        preferences.putBoolean("request_feedback_other_coaches_off", userCustomization.isRequest_feedback_other_coaches_off());
        preferences.putBoolean("request_feedback_external_off", userCustomization.isRequest_feedback_external_off());

        // As in setUserCustomization, a null feedback text leaves the stored value unchanged.
        if (userCustomization.getNfFeedbackText() != null) {
            preferences.putString("nf_feedback_text", userCustomization.getNfFeedbackText());
        }
        preferences.putInt("resume_version", userCustomization.getAndroidResumeVersion());
        preferences.putInt("resume_min_version", userCustomization.getAndroidResumeMinimumVersion());
        preferences.putString("resume_zero_state_message", userCustomization.getResumeZeroStateMessage());
    }


    @Override
    public void setToken(String email) {
        preferences.putString("user_email", email);
    }

    @Override
    public void onCommunity(Community community) {
        preferences.putString("link", community.getCommunityLink());
        preferences.putString("COMMUNITY_NAME", community.getCommunityName());
        preferences.putString("community_logo", community.getLogoUrl());
    }

    @Override
    public Observable<RegistrationStatus> register(String email, String password, String firstName, HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<RegistrationStatus> getSocialRegistrationStatus(String name, String firstName, String lastName, String phone, String link) {
        return null;
    }

    @Override
    public Observable<RegistrationStatus> registerSocial(String linkedinID, String firstName, String lastName, String email, String phone, HashMap<String, String> data) {
        return null;
    }

    @Override
    public Observable<RegistrationStatus> getRegistrationStatus(String phoneOrEmail, String phoneCode, String code) {
        return null;
    }

    @Override
    public Observable<VerifyStatus> verify(String email, String code) {
        return null;
    }

    @Override
    public Observable<PasswordResetResult> reset(String email, int requestType, String password, String phone) {
        return null;
    }

    @Override
    public Observable<Status> updatePassword(String email, String currentPassword, String newPassword) {
        return null;
    }

    @Override
    public Observable<Status> verifyPayment(String newEmail, String password) {
        return null;
    }

    @Override
    public Observable<LinkedinAccessToken> getLinkedinAccessToken(String accessToken, String url, String url1, String code, String state) {
        return null;
    }

    @Override
    public Observable<LinkedinUser> getUserID(String access_token) {
        return null;
    }

    @Override
    public Observable<LinkedinPostShareSuccess> shareLinkedinPost(String id, LinkedinPostRequest post) {
        return null;
    }

    @Override
    public Observable<ProviderCover> getProviders(String provider, String accessToken) {
        return null;
    }

    @Override
    public Observable<Captcha> getCaptcha() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public Observable<SurveyResult> submitUserForm(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<LoginResult2> loginSocial(String name, String firstName, String lastName, String phone) {
        return null;
    }

    @Override
    public Observable<LoginResult2> login(String email, String password, String autoLoginToken) {
        return null;
    }

    @Override
    public Observable<Status> sendVerificationLink(String email) {
        return null;
    }

    @Override
    public Observable<PaymentData> getPaymentData() {
        return null;
    }

    @Override
    public Observable<UserCustomization> getUserCustomization() {
        return null;
    }

    @Override
    public Observable<LoginResult2> loginWithExtras(String email, String password, String autoLoginToken, HashMap<String, String> data) {
        return null;
    }

    @Override
    public Observable<UserInfo> getUserInfo() {
        return null;
    }

    @Override
    public Observable<AgreementAcceptanceResponse> trackingUserAgreement(String userId, String defaultInfo,  String agreementVersion, String hisId, String trackingId, String valueOf) {
        return null;
    }

    @Override
    public Observable<ReceiptCover> getOrders() {
        return null;
    }

    @Override
    public Observable<Form> getUserForm() {
        return null;
    }

    @Override
    public Observable<Agreement> getUserAgreement() {
        return null;

    }

    @Override
    public Observable<ReferralLink> getReferralLink() {
        return null;

    }
}
