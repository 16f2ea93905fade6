/*
 * Declares the single contract for feedback data: a remote source and a local cache both implement
 * it, and SyviNoRepository implements it too while wrapping one of each. Reads return RxJava 1
 * Observables, the cache* methods are plain void writes that the repository makes on its cache
 * after remote fetches, and getRequestCount is the one synchronous read.
 */
package syvino;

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

import java.util.List;

import rx.Observable;

public interface SyviNoDataSource {
  /**
   * In the repository a true flag skips the cache, reads from the remote source and writes the
   * result back before emitting it.
   */
  Observable<LatestFeedback> fetchLatestFeedback(String networkId, boolean remote);
  Observable<List<Social>> loadSocials();
  Observable<List<RequestUser>> fetchRequestUsers();
  Observable<List<Reviewer>> fetchReviewers(String status);
  Observable<Integer> deleteRequestsFor(RequestUser reviewer);
  Observable<Network> fetchNetwork(String netId);
  Observable<Integer> deleteAllRequests();
  Observable<IndividualSyviNo> fetchIndividualFeedback(String feedbackId, long sessionId);
  Observable<IndividualFeedbackDetails> fetchFeedbackDetails(String feedbackId, long sessionId);
  Observable<RequestFeedbackResponse> sendFeedbackRequest(long networkId, SyviNoRequest payload);
  Observable<SyviNoConfig> fetchFeedbackConfig(String networId, boolean forceRefresh);
  Observable<EntityModule> fetchEntityModule(long nid, String skill);
  Observable<List<Social>> fetchSocials(String networkId, String skill, String nid, boolean remoteFetch);
  /**
   * The repository forwards this to its cache only while getRequestCount is below five.
   */
  Observable<Integer> requestFeedback(RequestUser user, String message);
  Observable<Integer> getAvailableCount();
  Observable<Integer> getMaxCount();
  int getRequestCount();
  void cacheFeedbackConfig(SyviNoConfig config);
  void cacheModule(long nid, EntityModule data);
  void cacheFeedbackDetails(long id, IndividualFeedbackDetails details);
  void cacheReviewers(List<Reviewer> reviewers);
  void cacheSocials(List<Social> socials, String skillType, String networkId);
  void cacheLatestFeedback(LatestFeedback data);
  void cacheIndividualFeedback(long directoryId, IndividualSyviNo data);
}
