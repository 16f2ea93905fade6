/*
 * Serves feedback, reviewer, network, config and contact data as RxJava Observables by building an
 * ApiInterface service for each call and returning its stream, mostly against the feedback base
 * URL. A few calls reshape the response first: reviewer lists gain a trailing extra entry,
 * individual feedback passes through sortBulletFeedback, and contacts are parsed from raw JSON
 * into Social objects. Callers reach it through one lazily created shared instance. The cache
 * writes do nothing here, and the request-user, count and loadSocials methods return null or 0.
 */
package app.feedback.network;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.syvino.data.model.IndividualBulletFeedback;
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
import com.prilelia.resume.rest.ApiInterface;

import app.config.ApiEndpoints;

import app.config.AppConstants;

import app.network.ApiClient;

import app.network.PlainApiClient;

import syvino.SyviNoDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SyviNoRepository implements SyviNoDataSource{

    /**
     * Created on the first getInstance call; clearInstance sets it back to null, so the next
     * getInstance builds a new instance.
     */
    private static SyviNoRepository instance;

    private SyviNoRepository() { }

    public static void clearInstance() { instance = null; }

    public static SyviNoRepository getInstance() {
        if (instance == null) {
            instance = new SyviNoRepository();
        }
        return instance;
    }


    @Override
    public Observable<LatestFeedback> fetchLatestFeedback(String token,boolean flag) {
        // A new service bound to the given token is built on every call rather than kept, so a
        // changed token is used from the next request on.
        return ApiClient.createServiceWithToken(ApiInterface.class,ApiEndpoints.nfBaseUrl,token).getLatestnetworkFeedback();
    }

    @Override
    public Observable<List<Reviewer>> fetchReviewers(String token) {
        // getReviewerOverview emits whole lists. flatMap appends the extra reviewer to each list
        // and emits its reviewers one by one, then toList gathers them back into one list when the
        // source completes. For an overview of three reviewers the subscriber gets a list of four,
        // with the added reviewer last.
        return ApiClient.createServiceWithToken(ApiInterface.class,ApiEndpoints.nfBaseUrl,token).getReviewerOverview()
                .flatMap(SyviNoRepository::addEmailReviewer).toList();
    }

    @Override
    public Observable<Network> fetchNetwork(String token) {
        return ApiClient.createServiceWithToken(ApiInterface.class,ApiEndpoints.nfBaseUrl,token).getNetworks();


    }

    @Override
    public Observable<IndividualSyviNo> fetchIndividualFeedback(String token, long resumeId) {
        // The server response goes through sortBulletFeedback, which emits the same
        // IndividualSyviNo object it receives.
        return ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.nfBaseUrl,token).getIndividualSyviNo(resumeId).flatMap(feedback -> sortBulletFeedback(feedback));
    }

    /**
     * Used as the ordering for bullet feedback by merged id: it returns a positive value when the
     * first item's merged id is larger and a negative value otherwise.
     */
    private static Integer compareByMergedId(IndividualBulletFeedback item1, IndividualBulletFeedback item2) {
        if (item1.getMerged_id() > item2.getMerged_id()) {
            return 1;
        }
        return -2;
    }

    private static Observable<IndividualSyviNo> sortBulletFeedback(IndividualSyviNo resumeFeedback) {
        // The sorted list is never subscribed to, so the feedback is emitted in its original order.
        Observable.from(resumeFeedback.getIndividualBulletFeedbackList())
                .toSortedList(SyviNoRepository::compareByMergedId);
        return Observable.just(resumeFeedback);
    }

    @Override
    public Observable<RequestFeedbackResponse> sendFeedbackRequest(final long resumeId, SyviNoRequest request) {
        // Unlike the other feedback calls, this builds the service without a token.
        return ApiClient.createService(ApiInterface.class, ApiEndpoints.nfBaseUrl).askForSyviNo(resumeId, request);
    }

    @Override public Observable<List<Social>> loadSocials() { return null; }
    @Override public Observable<List<Social>> fetchSocials(String accessToken, String clientId, String locale, boolean flag) {
        // Only the access token and the field list "names,emailAddresses" are passed to the
        // request; clientId, locale and flag are not.
        return PlainApiClient.createService(ApiInterface.class, ApiEndpoints.peopleBaseUrl)
                .getOtherSocialContacts("names,emailAddresses", accessToken)
                .flatMap(SyviNoRepository::parseOtherContacts);
    }

    /**
     * Emits one list built from the otherContacts array, or completes without emitting anything
     * when that key is absent. Subscribers therefore have to handle an empty stream as well as an
     * empty list.
     */
    private static Observable<List<Social>> parseOtherContacts(JsonElement jsonElement){
        if(jsonElement.getAsJsonObject().has("otherContacts") && jsonElement.getAsJsonObject().get("otherContacts").getAsJsonArray() != null){
            Log.d("getSocialContact", "true");
            JsonArray fullData = jsonElement.getAsJsonObject().get("otherContacts").getAsJsonArray();

            List<Social> socials = new ArrayList<>();
            // Contacts without an emailAddresses array are skipped; for the rest, the first
            // non-empty value becomes the contact's email.
            for(int i=0;i<fullData.size();i++) {
                if( fullData.get(i).getAsJsonObject().has("emailAddresses")){
                    JsonArray array =fullData.get(i).getAsJsonObject().get("emailAddresses").getAsJsonArray();
                    boolean condition1 = array!=null;
                    boolean condition2 = array.size()>0;
                    if(condition1 & condition2) {

                        String email = "";
                        // Stops at the first non-empty value. If every value is empty, email stays
                        // an empty string and the check below skips the contact.
                        for (int j = 0; j < array.size(); j++) {
                            email = array.get(j).getAsJsonObject().get("value").getAsString();
                            if (!email.equals("")) {
                                break;
                            }
                        }
                        if(!email.equals("")) {
                            Social social = new Social();
                            social.setEmail(email);
                            social.setName(email.split("@")[0]);
                            socials.add(social);
                        }
                    }
                }
            }

            return Observable.just(socials);
        } else {
          return Observable.empty();
        }
    }

    /**
     * Changes the list it receives by appending a Reviewer built from "email.com", the first entry
     * of requestStatuses and 0. It then emits every reviewer separately, so fetchReviewers can
     * collect them again.
     */
    private static Observable<Reviewer> addEmailReviewer(List<Reviewer> reviewers) {
        reviewers.add(new Reviewer("email.com", AppConstants.requestStatuses[0], 0l ));
        return Observable.from(reviewers);
    }

    @Override
    public Observable<IndividualFeedbackDetails> fetchFeedbackDetails(String token, long resumeId) {
        return ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.nfBaseUrl, token).getIndividualFeedbackDetails(resumeId);
    }

    @Override
    public Observable<SyviNoConfig> fetchFeedbackConfig(String token, boolean flag) {
        return ApiClient.createServiceWithToken(ApiInterface.class,ApiEndpoints.nfBaseUrl,token).getNetworkConfig();
    }

    @Override
    public Observable<EntityModule> fetchEntityModule(final long resumeId, String token) {
        // Unlike the calls above, this one targets rpBaseUrl, and it passes the literal "sections"
        // as the second argument to getResumeEntity.
        return ApiClient.createServiceWithToken(ApiInterface.class,ApiEndpoints.rpBaseUrl,token).getResumeEntity(resumeId,"sections");
    }

    /**
     * The Observable-returning methods in this group return null, so callers cannot subscribe to
     * them through this class.
     */
    @Override public Observable<List<RequestUser>> fetchRequestUsers() { return null; }
    @Override public Observable<Integer> deleteRequestsFor(RequestUser user) { return null; }
    @Override public Observable<Integer> requestFeedback(RequestUser user, String noteText) { return null; }

    @Override public Observable<Integer> deleteAllRequests() { return null; }
    @Override public int getRequestCount() { return 0; }
    @Override public Observable<Integer> getAvailableCount() { return null; }
    @Override public Observable<Integer> getMaxCount() { return null; }

    /**
     * Cache writes have no effect in this network-backed source.
     */
    @Override public void cacheSocials(List<Social> socials, String locale, String clientId) { }
    @Override public void cacheLatestFeedback(LatestFeedback resumeFeedback) { }
    @Override public void cacheIndividualFeedback(long resumeId, IndividualSyviNo resumeFeedback) { }
    @Override public void cacheReviewers(List<Reviewer> reviewers) { }
    @Override public void cacheFeedbackDetails(final long resumeId, IndividualFeedbackDetails resumeFeedback) { }
    @Override public void cacheFeedbackConfig(SyviNoConfig configModel) { }
    @Override public void cacheModule(final long resumeId, EntityModule module) { }
}
