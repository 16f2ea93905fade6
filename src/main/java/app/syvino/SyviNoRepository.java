/*
 * Serves the feedback data source from local storage. Social contacts, requested users, reviewers
 * and per-feedback data go to SyviNoDatabase, while entity modules and the done-resume count go to
 * ResumeDatabase. The latest feedback state and the feedback config are kept as Gson JSON strings
 * in the preference store. The token and override arguments are accepted but not used, so a fetch
 * method only returns what a matching cache or save call wrote earlier. One shared instance is
 * built lazily from the first context given to getInstance.
 */
package app.syvino;

import android.content.Context;

import com.google.gson.Gson;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.syvino.data.model.IndividualFeedbackDetails;
import com.prilelia.resume.syvino.data.model.IndividualSyviNo;
import com.prilelia.resume.syvino.data.model.LatestFeedback;
import com.prilelia.resume.syvino.data.model.Network;
import com.prilelia.resume.syvino.data.model.SyviNoConfig;
import com.prilelia.resume.syvino.data.model.SyviNoRequest;
import com.prilelia.resume.syvino.data.model.RequestFeedbackResponse;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;

import syvino.SyviNoDataSource;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.premium.ResumeDatabase;

import java.util.List;

import rx.Observable;

/**
 * Implementation of the network feedback repository.
 */
public class SyviNoRepository implements SyviNoDataSource {

    /**
     * Holds JSON strings under the network_feedback_state and network_feedback_config keys.
     */
    PrefStore keyValueStore;
    SyviNoDatabase database;

    ResumeDatabase entityDao;

    /**
     * Shared instance; getInstance builds it on first use and clearInstance discards it.
     */
    private static SyviNoRepository instance;

    private SyviNoRepository(Context context) {
        database = new SyviNoDatabase(context);
        entityDao = new ResumeDatabase(context);
        keyValueStore = new SharedPrefStore(context);
    }

    /**
     * The next getInstance call then builds a new repository, with new database helpers, from the
     * context it is given.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * The context is used only when no instance exists yet. Later calls return the existing one
     * and ignore their argument.
     */
    public static SyviNoRepository getInstance(Context context) {
        if (instance == null)
            instance = new SyviNoRepository(context);
        return instance;
    }

    @Override
    public Observable<Network> fetchNetwork(String token) {
        // Not provided by the local store
        return null;
    }

    @Override
    public Observable<List<Social>> fetchSocials(String token, String email, String socialPlatform, boolean override) {
        // Reads only from the database, filtered by account email and platform; token and override
        // do not change the result.
        return database.querySocialContacts(email, socialPlatform);
    }

    @Override
    public Observable<List<Social>> loadSocials() {
        return database.queryAllSocialContacts();
    }

    @Override
    public Observable<LatestFeedback> fetchLatestFeedback(String token, boolean override) {
        // An empty stored string is treated as no saved state and gives an Observable that
        // completes without emitting. Otherwise the JSON written by cacheLatestFeedback is parsed
        // back into a LatestFeedback.
        String str = keyValueStore.getString("network_feedback_state");
        if (str.equals(""))
            return Observable.empty();
        else {
            LatestFeedback latestFeedback = new Gson().fromJson(str, LatestFeedback.class);
            return Observable.just(latestFeedback);
        }
    }

    @Override
    public Observable<RequestFeedbackResponse> sendFeedbackRequest(long id, SyviNoRequest request) {
        return null;
    }

    @Override
    public Observable<List<RequestUser>> fetchRequestUsers() {
        // Emits the stored users as one list. An empty table yields an empty list rather than no
        // emission.
        return Observable.from(database.queryRequestUsers()).toList();
    }

    @Override
    public Observable<List<Reviewer>> fetchReviewers(String token) {
        // queryReviewers returns null for an empty table, which becomes an Observable that emits
        // nothing. Otherwise the table is read a second time to build the emitted list.
        if (database.queryReviewers() == null)
            return Observable.empty();
        else
            return Observable.just(database.queryReviewers());
    }

    @Override
    public Observable<Integer> deleteRequestsFor(RequestUser requestUser) {
        int count = database.deleteRequestUser(requestUser.getEmail());
        // Emits the number of rows removed, 0 when the email was not stored.
        return Observable.just(count);
    }

    @Override
    public void cacheReviewers(List<Reviewer> reviewers) {
        database.saveReviewers(reviewers);
    }

    @Override
    public Observable<Integer> deleteAllRequests() {
        // Emits the count of removed rows; the database helper closes its connection afterwards.
        int count = database.deleteAllRequestUsers();
        return Observable.just(count);
    }

    @Override
    public Observable<IndividualSyviNo> fetchIndividualFeedback(String token, long id) {
        // With RxJava 1's Observable.just, a missing overall row makes this emit a single null
        // item.
        IndividualSyviNo feedback = database.queryIndividualSyviNo(id);
        return Observable.just(feedback);
    }

    @Override
    public void cacheFeedbackDetails(long id, IndividualFeedbackDetails details) {
        database.saveFeedbackDetails(id, details);
    }

    @Override
    public Observable<IndividualFeedbackDetails> fetchFeedbackDetails(String token, long id) {
        // Emits null when no details row exists for the id.
        IndividualFeedbackDetails details = database.queryFeedbackDetails(id);
        return Observable.just(details);
    }

    @Override
    public Observable<SyviNoConfig> fetchFeedbackConfig(String token, boolean override) {
        // Mirrors fetchLatestFeedback, but for the config key that cacheFeedbackConfig writes.
        String savedConfig = keyValueStore.getString("network_feedback_config");
        if (savedConfig.equals(""))
            return Observable.empty();
        else
            return Observable.just((new Gson().fromJson(savedConfig, SyviNoConfig.class)));
    }

    @Override
    public Observable<EntityModule> fetchEntityModule(long id, String type) {
        return Observable.just(entityDao.getEntityData(id));
    }

    @Override
    public void cacheModule(long id, EntityModule module) {
        entityDao.saveEntityData(id, module);
    }

    @Override
    public void cacheSocials(List<Social> socialContacts, String email, String socialPlatform) {
        database.insertSocialContacts(socialContacts, email, socialPlatform);
    }

    @Override
    public Observable<Integer> requestFeedback(RequestUser requestUser,String source) {
        // Emits the code from addRequestUser: 1001, 1002 or 1004, depending on the limit and
        // duplicate-email checks.
        return Observable.just(database.addRequestUser(requestUser,source));
    }

    @Override
    public void cacheFeedbackConfig(SyviNoConfig syviNoConfig) {
        // Stored as JSON so that fetchFeedbackConfig can rebuild the object with Gson.
        String config = new Gson().toJson(syviNoConfig);
        keyValueStore.putString("network_feedback_config", config);
    }

    @Override
    public Observable<Integer> getAvailableCount() {
        // Number of stored requested users, the same value addRequestUser compares against its
        // limit of 5.
        return Observable.just(database.countRequestUsers());
    }

    @Override
    public Observable<Integer> getMaxCount() {
        // Emits the value from entityDao.countDoneResumes().
        return Observable.just(entityDao.countDoneResumes());
    }

    @Override
    public int getRequestCount() {
        // Synchronous form of getAvailableCount.
        return database.countRequestUsers();
    }

    @Override
    public void cacheLatestFeedback(LatestFeedback latestFeedback) {
        // Overwrites any earlier state stored under the same key.
        String feedBack = new Gson().toJson(latestFeedback);
        keyValueStore.putString("network_feedback_state", feedBack);
    }

    @Override
    public void cacheIndividualFeedback(long id, IndividualSyviNo individualFeedback) {
        // Replaces the stored bullets and note for this id and upserts its overall scores through
        // saveIndividualSyviNo.
        database.saveIndividualSyviNo(id, individualFeedback);
    }
}
