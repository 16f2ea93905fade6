/*
 * Puts a remote source and a local cache behind the same SyviNoDataSource contract, as one
 * process-wide instance that getInstance hands out until reset. Most reads try the cache first and
 * fall back to the remote source, whose results are written into the cache before they are passed
 * on; a forced refresh goes straight to the remote source. Reviewers are also held in an in-memory
 * list shared by fetchReviewers, fetchReviewersCached and cacheReviewersResult, and the refreshing
 * flag sends both fetches to the remote source until a remote fetch completes. Request counting,
 * request deletion and loadSocials go to the cache alone.
 */
package syvino;

import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.syvino.data.model.IndividualBulletFeedback;
import com.prilelia.resume.syvino.data.model.IndividualFeedbackDetails;
import com.prilelia.resume.syvino.data.model.IndividualFullSyviNo;
import com.prilelia.resume.syvino.data.model.IndividualSyviNo;
import com.prilelia.resume.syvino.data.model.LatestFeedback;
import com.prilelia.resume.syvino.data.model.Network;
import com.prilelia.resume.syvino.data.model.NetworkAndConfigData;
import com.prilelia.resume.syvino.data.model.SyviNoConfig;
import com.prilelia.resume.syvino.data.model.SyviNoRequest;
import com.prilelia.resume.syvino.data.model.RequestFeedbackResponse;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;

import app.config.AppConstants;
import app.config.AppUtils;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;



import rx.functions.Action0;
import rx.functions.Func1;

public class SyviNoRepository implements SyviNoDataSource {

  private static SyviNoRepository instance;
  /**
   * Every result the *AndCache helpers take from this source is also written into cache before it
   * is emitted.
   */
  private final SyviNoDataSource remote;
  /**
   * Set only by markRefreshing and cleared only by the callback attached in fetchReviewersAndCache.
   * While it is set, both reviewer fetches skip the in-memory list.
   */
  private final SyviNoDataSource cache; boolean refreshing = false;

  /**
   * Call this before fetchReviewers or fetchReviewersCached to push them past the in-memory list
   * and the cache; only completion of a remote fetch clears the flag, so an error leaves it set.
   */
  public void markRefreshing() {
    this.refreshing = true;
  }

  private SyviNoRepository(SyviNoDataSource remote, SyviNoDataSource cache) {
    this.cache = cache; this.remote = remote;
  }


  /**
   * Null until the first reviewer fetch creates it; after that the same list object is cleared and
   * refilled in place, by cacheReviewersResult and by the cache branch of fetchReviewers.
   */
  private List<Reviewer> reviewers;




  // Clears the related singletons and this one, so the next getInstance call builds a new repository
  public static void reset() {
    app.feedback.network.SyviNoRepository.clearInstance();
    app.syvino.SyviNoRepository.clearInstance();
    instance = null;
  }

  /**
   * Both requests go to the remote source, and zip waits for one value from each; only the config
   * is written to the cache, in combineNetworkConfig. If either stream completes without a value,
   * nothing is emitted.
   */
  public Observable<NetworkAndConfigData> fetchNetworkAndConfig(String nid) {
    return Observable.zip(remote.fetchNetwork(nid), remote.fetchFeedbackConfig(nid, true), (Network n, SyviNoConfig c) -> combineNetworkConfig(n, c));
  }


  /**
   * The arguments count only on the first call after start or after reset; later calls return the
   * existing instance and ignore the sources passed in.
   */
  public static SyviNoRepository getInstance(SyviNoDataSource remote, SyviNoDataSource cache) {
    if (SyviNoRepository.instance == null) {
      SyviNoRepository.instance = new SyviNoRepository(remote, cache);
    }
    return SyviNoRepository.instance;
  }

  @Override
  public void cacheIndividualFeedback(long rid, IndividualSyviNo feedback) {

  }

  @Override
  public void cacheLatestFeedback(LatestFeedback feedback) {

  }

  @Override
  public void cacheModule(long nid, EntityModule module) {

  }

  @Override
  public void cacheSocials(List<Social> socials, String skillType, String networkId) {

  }

  @Override
  public void cacheFeedbackDetails(long rid, IndividualFeedbackDetails details) {

  }

  @Override
  public void cacheReviewers(List<Reviewer> reviewers) {

  }

  @Override
  public void cacheFeedbackConfig(SyviNoConfig config) {

  }

  @Override
  public Observable<SyviNoConfig> fetchFeedbackConfig(String networkId,boolean forceRefresh) {
    if (forceRefresh) {
      return fetchConfigAndCache(networkId);
    }

    // Falls back to the remote source when the cached stream is empty
    Observable<SyviNoConfig> cached = cache.fetchFeedbackConfig(networkId, false);
    // isEmpty subscribes to the cached stream once to test it, and when it is not empty
    // fetchConfigIfNeeded returns that same stream, so the subscriber reads the cache a second
    // time.
    return cached.isEmpty().flatMap((cacheEmpty) -> fetchConfigIfNeeded(networkId, cached, cacheEmpty));
  }

  /**
   * Stores the remote result under the given id and re-emits it unchanged, so it can be used
   * inside a flatMap.
   */
  private Observable cacheIndividualResult(long rid, IndividualSyviNo feedback) {
    cache.cacheIndividualFeedback(rid, feedback);
    return Observable.just(feedback);
  }

  @Override
  public Observable<LatestFeedback> fetchLatestFeedback(String networkId, boolean forceRefresh) {
    if (forceRefresh) {
      return fetchLatestAndCache(networkId, forceRefresh);
    }
    // Same cache-then-remote choice as fetchFeedbackConfig; on this path forceRefresh is false, so
    // fetchLatestIfNeeded also passes false to the remote source.
    Observable<LatestFeedback> cachedData = cache.fetchLatestFeedback(networkId, forceRefresh);
    return cachedData.isEmpty().flatMap(cacheEmpty -> fetchLatestIfNeeded(networkId, forceRefresh, cachedData, cacheEmpty));
  }

  @Override
  public Observable<EntityModule> fetchEntityModule(long nid, String skillType) {
    // concat subscribes to the remote fetch only if the cache completes without a non-null module;
    // first stops at the first non-null value and signals NoSuchElementException when neither
    // source yields one.
    return Observable.concat(cache.fetchEntityModule(nid, skillType), fetchModuleAndCache(nid, skillType)).filter((EntityModule m) -> isModuleNotNull(m)).first();
  }

  @Override
  public Observable<Integer> deleteRequestsFor(RequestUser user) {
    return cache.deleteRequestsFor(user);
  }

  @Override
  public Observable<IndividualSyviNo> fetchIndividualFeedback(String sessionId, long feedbackId) {
    return null;
  }

  public Observable<String> getRequestMessage(String requestKey, String networkId) {
    // Reads the config cache-first and turns it into a message for the user; an empty string comes
    // back when no refusal applies.
    return fetchFeedbackConfig(networkId, false).flatMap(config -> buildRequestMessage(requestKey, config));
  }

  @Override
  public Observable<IndividualFeedbackDetails> fetchFeedbackDetails(String sessionId, long feedbackId) {
    return null;
  }

  @Override
  public Observable<RequestFeedbackResponse> sendFeedbackRequest(long networkId, SyviNoRequest payload) {
    return remote.sendFeedbackRequest(networkId, payload);
  }

  public Observable<IndividualFullSyviNo> fetchFullFeedback(String nid, long id) {
    // Details and individual feedback are each taken cache-first, keeping the first non-null
    // value, and zip pairs them into one IndividualFullSyviNo. The individual feedback has its
    // bullet list sorted by merged_id before zipping, whichever source supplied it; an empty
    // result on either side makes first signal NoSuchElementException.
    return Observable.zip(Observable.concat(cache.fetchFeedbackDetails(nid, id),
            fetchDetailsAndCache(nid, id)).filter((IndividualFeedbackDetails a) -> isDetailsNotNull(a)).first(),
            applySortToFeedback(Observable.concat(cache.fetchIndividualFeedback(nid, id), applySortToFeedback(fetchIndividualAndCache(nid, id))).filter((IndividualSyviNo b) -> isFeedbackNotNull(b)).first()), (a, b) -> combineFeedback(a, b));
  }

  @Override
  public Observable<Network> fetchNetwork(String nid) {
    return null;
  }

  @Override
  public Observable<Integer> getMaxCount() {
    return cache.getMaxCount();
  }

  @Override
  public Observable<Integer> deleteAllRequests() {
    return cache.deleteAllRequests();
  }

  @Override
  public Observable<List<Social>> fetchSocials(String networkId, String reviewerId, String nid, boolean forceRefresh) {
    // These locals shadow the cache and remote fields, and concat subscribes to the remote stream
    // only after the cached one completes.
    Observable<List<Social>> cache = this.cache.fetchSocials(networkId, reviewerId, nid, forceRefresh);
    // Argument order follows fetchSocialsAndCache, so remote results are cached with reviewerId as
    // the skill and nid as the network id.
    Observable<List<Social>> remote = fetchSocialsAndCache(networkId, reviewerId, nid);
    // With forceRefresh both lists reach the subscriber, the cached one first, so a subscriber can
    // see two lists.
    if (forceRefresh) {
      // A forced refresh maps each list through distinctList instead of filtering out empty lists.
      return Observable.concat(cache, remote).flatMap((List n) -> distinctList(n));
    }
    // Emits only the first non-null, non-empty list, so the remote fetch and its caching run only
    // when the cache has none; if neither has one, first signals NoSuchElementException.
    return Observable.concat(cache, remote).filter((List n) -> isNonEmpty(n)).first();
  }

  @Override
  public Observable<List<Social>> loadSocials() {
    return cache.loadSocials();
  }

  @Override
  public Observable<Integer> getAvailableCount() {
    return cache.getAvailableCount().flatMap((Integer c) -> wrapCount(c));
  }

  @Override
  public Observable<List<RequestUser>> fetchRequestUsers() {
    // copyUsers hands the subscriber a new ArrayList, so changing it leaves the list the cache
    // emitted untouched.
    return cache.fetchRequestUsers().flatMap((List<RequestUser> data) -> copyUsers(data));
  }

  @Override
  public Observable<Integer> requestFeedback(RequestUser user, String message) {
    // For example, a count of 4 goes to the cache; at a count of 5 the cache's requestFeedback is
    // not called.
    int count = getRequestCount();
    if (count < 5) {
      return cache.requestFeedback(user, message);
    }
    // 1001 is returned once five or more requests exist
    return Observable.just(1001);
  }

  @Override
  public int getRequestCount() {
    return cache.getRequestCount();
  }

  public Observable<LatestFeedback> fetchLatestCached() {
    // Reads with an empty network id and the refresh flag set, and never falls back to the remote
    // source; an empty cache yields one null item instead of completing with nothing.
    Observable<LatestFeedback> resultCache = cache.fetchLatestFeedback("", true);
    return resultCache.isEmpty().flatMap((cacheEmpty) -> nullIfCacheEmpty(resultCache, cacheEmpty));
  }


  @Override
  public Observable<List<Reviewer>> fetchReviewers(String nid) {
    // Fast path: an existing list, even an empty one, is served without touching the cache or the
    // remote source unless a refresh is pending.
    if (reviewers != null && !refreshing) {
      return sortReviewers(Observable.from(reviewers).toList());
    }

    // The list must exist before fetchReviewersAndCache runs, because cacheReviewersResult clears
    // and fills it.
    if (reviewers == null) {
      reviewers = new ArrayList<>();
    }

    Observable<List<Reviewer>> remoteFetch = fetchReviewersAndCache(nid);
    // While refreshing, the cache source is skipped and the remote result is sorted directly.
    if (refreshing) {
      return sortReviewers(remoteFetch);
    }

    // Cached reviewers are used when present, otherwise the remote result
    Observable<List<Reviewer>> cacheFetch = cache.fetchReviewers(nid).flatMap((List<Reviewer> a) -> {
      // The in-memory list takes whatever the cache emits, even an empty list, so it follows the
      // cache even when the remote fetch is never reached.
      reviewers.clear();
      reviewers.addAll(a);
      return Observable.just(a);
    });
    // concat subscribes to the remote fetch only if the cache emits no non-empty list; if both are
    // empty, first signals NoSuchElementException.
    return sortReviewers(Observable.concat(cacheFetch, remoteFetch).filter((List l) -> isNotEmpty(l)).first());
  }

  public Observable<List<Reviewer>> fetchReviewersCached(String nid) {
    // Unlike fetchReviewers, an empty in-memory list also triggers a remote fetch, and the cache
    // source is never read here.
    if (reviewers == null || reviewers.size() == 0 || refreshing) {
      if (reviewers == null) {
        reviewers = new ArrayList<>();
      }
      return sortAndFilterReviewers(fetchReviewersAndCache(nid));
    }

    return sortAndFilterReviewers(Observable.from(reviewers).toList());
  }

  public Observable<Void> completedVoid() {
    return Observable.empty();
  }

  /**
   * Passes skill and networkId to cacheSocials in the order it expects, then re-emits the list.
   */
  private Observable cacheSocialsResult(String skill, String networkId, List response) {
    cache.cacheSocials(response, skill, networkId);
    return Observable.just(response);
  }

  private Observable<List<Social>> fetchSocialsAndCache(String nid, String skill, String networkId) {
    return remote.fetchSocials(nid, skill, networkId, true).flatMap((List x) -> cacheSocialsResult(skill, networkId, x));
  }

  private Observable<LatestFeedback> fetchLatestAndCache(String nid, boolean refresh) {
    return remote.fetchLatestFeedback(nid, refresh).flatMap((LatestFeedback f) -> cacheLatestResult(f));
  }

  private Observable cacheLatestResult(LatestFeedback f) {
    cache.cacheLatestFeedback(f);
    return Observable.just(f);
  }

  private Observable<List<Reviewer>> fetchReviewersAndCache(String nid) {
    // doOnCompleted clears refreshing only when the remote stream completes, so an error or an
    // unsubscribe before completion leaves it set.
    return remote.fetchReviewers(nid).flatMap((List<Reviewer> x) -> cacheReviewersResult(x)).doOnCompleted(new Action0() {
      @Override
      public void call() {
        refreshing = false;
      }
    });
  }

  private Observable<SyviNoConfig> fetchConfigAndCache(String networkId) {
    // Serves both forced refreshes and empty caches; the config is written to the cache before it
    // is emitted.
    return remote.fetchFeedbackConfig(networkId, true).flatMap(new Func1<SyviNoConfig, Observable<SyviNoConfig>>() {
      @Override
      public Observable<SyviNoConfig> call(SyviNoConfig config) {
        cache.cacheFeedbackConfig(config);
        return Observable.just(config);
      }
    });
  }

  /**
   * Updates the cache source and the in-memory list together, so both reviewer fetches see the
   * same remote result; the list is replaced, not merged.
   */
  private Observable cacheReviewersResult(List<Reviewer> x) {
    cache.cacheReviewers(x);
    reviewers.clear();
    reviewers.addAll(x);
    return Observable.just(x);
  }

  private Observable cacheDetailsResult(long rid, IndividualFeedbackDetails x) {
    cache.cacheFeedbackDetails(rid, x);
    return Observable.just(x);
  }

  /**
   * The details are cached under the numeric id only; the string nid is used only for the remote
   * request.
   */
  private Observable<IndividualFeedbackDetails> fetchDetailsAndCache(String nid, long id) {
    return remote.fetchFeedbackDetails(nid, id).flatMap((IndividualFeedbackDetails x) -> cacheDetailsResult(id, x));
  }

  private Observable<IndividualSyviNo> fetchIndividualAndCache(String nid, long id) {
    return remote.fetchIndividualFeedback(nid, id).flatMap((IndividualSyviNo r) -> cacheIndividualResult(id, r));
  }

  private Observable cacheModuleResult(long nid, EntityModule module) {
    cache.cacheModule(nid, module);
    return Observable.just(module);
  }

  /**
   * This runs inside zip, so the config is cached only when a network value also arrived.
   */
  private NetworkAndConfigData combineNetworkConfig(Network n, SyviNoConfig c) {
    cache.cacheFeedbackConfig(c);
    return new NetworkAndConfigData(c, n);
  }

  private Observable<EntityModule> fetchModuleAndCache(long nid, String skillType) {
    return remote.fetchEntityModule(nid, skillType).flatMap((EntityModule module) -> cacheModuleResult(nid, module));
  }


  private static Boolean isDetailsNotNull(IndividualFeedbackDetails a) {
    return a != null;
  }

  private static Boolean isFeedbackNotNull(IndividualSyviNo b) {
    return b != null;
  }


  /**
   * Chooses by the two disable flags and the coach lists. For example, with external people
   * disabled and other coaches allowed, a key in otherCoaches gives "" and a key in neither list
   * gives the external-people refusal; with both disabled, a tagged key gives "" and a key in
   * otherCoaches gives the coaches refusal; with both flags off the result is always "".
   */
  private static Observable buildRequestMessage(String requestKey, SyviNoConfig config) {
    if (config.isExternalDisable() && config.isOtherCoachesDisable()) {
      if (config.getTaggedCoaches().contains(requestKey)) {
        return Observable.just("");
      } else if (config.getOtherCoaches().contains(requestKey)) {
        return Observable.just("You can not request feedback from other Coaches.");
      } else {
        return Observable.just("You can not request feedback from external people.");
      }
    } else if (!config.isExternalDisable() && config.isOtherCoachesDisable()) {
      if (config.getOtherCoaches().contains(requestKey)) {
        return Observable.just("You can not request feedback from other Coaches.");
      } else {
        return Observable.just("");
      }
    } else if (config.isExternalDisable() && !config.isOtherCoachesDisable()) {
      if (config.getTaggedCoaches().contains(requestKey) || config.getOtherCoaches().contains(requestKey)) {
        return Observable.just("");
      } else {
        return Observable.just("You can not request feedback from external people.");
      }
    }
    return Observable.just("");
  }

  private static Observable copyUsers(List<RequestUser> data) {
    List<RequestUser> copy = new ArrayList<>();
    copy.addAll(data);
    return Observable.just(copy);
  }

  /**
   * Returns 1 when a's merged_id is larger and -1 otherwise, which puts the bullet list in
   * ascending merged_id order.
   */
  private static int compareBulletsById(IndividualBulletFeedback a, IndividualBulletFeedback b) {
    if (a.getMerged_id() > b.getMerged_id()) {
      return 1;
    } else {
      return -1;
    }
  }

  private static Observable sortBulletFeedback(IndividualSyviNo feedback) {
    // Sorts the feedback's own list in place, so the emitted object carries the new order.
    Collections.sort(feedback.getIndividualBulletFeedbackList(), (a, b) -> compareBulletsById(a, b));
    return Observable.just(feedback);
  }

  private static Boolean isModuleNotNull(EntityModule m) {
    return m != null;
  }

  private static IndividualFullSyviNo combineFeedback(IndividualFeedbackDetails a, IndividualSyviNo b) {
    return new IndividualFullSyviNo(a, b);
  }

  private Observable fetchLatestIfNeeded(String networkId, boolean forceRefresh, Observable<LatestFeedback> cachedData, Boolean cacheEmpty) {
    return cacheEmpty ? fetchLatestAndCache(networkId, forceRefresh) : cachedData;
  }

  private static Observable nullIfCacheEmpty(Observable resultCache, Boolean cacheEmpty) {
    return cacheEmpty ? Observable.just(null) : resultCache;
  }

  private static Boolean isNonEmpty(List n) {
    return n != null && n.size() > 0;
  }

  private static Observable wrapCount(Integer c) {
    return Observable.just(c);
  }

  private Observable fetchConfigIfNeeded(String networkId, Observable<SyviNoConfig> cached, Boolean cacheEmpty) {
    return cacheEmpty ? fetchConfigAndCache(networkId) : cached;
  }


  /**
   * distinct relies on the elements' equals and hashCode and keeps the first of each equal group,
   * in list order.
   */
  private static Observable distinctList(List n) {
    return Observable.from(n).distinct().toList();
  }

  private static Boolean isNotEmpty(List l) {
    return (!l.isEmpty());
  }

  /**
   * Returns 1 when a was created before b, so toSortedList puts newer reviewers first; for
   * example, a reviewer created a day before another sorts after it. A reviewer without created_at
   * sorts ahead of one that has it.
   */
  private static Integer compareByCreatedAt(Reviewer a, Reviewer b) {
    if (a.getCreated_at() != null && b.getCreated_at() != null) {
      if (AppUtils.parseServerDate(a.getCreated_at()).before(AppUtils.parseServerDate(b.getCreated_at()))) {
        return 1;
      } else if (AppUtils.parseServerDate(a.getCreated_at()).after(AppUtils.parseServerDate(b.getCreated_at()))) {
        return -1;
      } else {
        return 0;
      }
    } else if (a.getCreated_at() == null) {
      return -1;
    }
    return 1;
  }

  private static Observable<Reviewer> toObservableSorted(List a) {
    return Observable.from(a);
  }

  private static Boolean isNotActiveStatus(Reviewer f) {
    return (!f.getStatus().equals(AppConstants.requestStatuses[0]) ||
            !f.getStatus().equals(AppConstants.requestStatuses[1]) ||
            !f.getStatus().equals(AppConstants.requestStatuses[2]));
  }

  private static Observable<Reviewer> toObservableFiltered(List a) {
    return Observable.from(a);
  }


  /**
   * Flattens the list, filters it with isNotActiveStatus, sorts by newest created_at, then drops
   * equal duplicates while keeping the sorted order; an empty input yields an empty list.
   */
  private Observable<List<Reviewer>> sortAndFilterReviewers(Observable<List<Reviewer>> list) {
    return list.flatMap((List<Reviewer> r) -> toObservableFiltered(r))
            .filter((Reviewer f) -> isNotActiveStatus(f))
            .toSortedList((Reviewer a, Reviewer b) -> compareByCreatedAt(a, b))
            .flatMap((List r) -> toObservableSorted(r))
            .distinct()
            .toList();
  }

  /**
   * Orders by status first, putting requestStatuses[2] ahead of the other statuses. Within
   * requestStatuses[0] pairs the newer created_at comes first, and within requestStatuses[1] or
   * requestStatuses[2] pairs the newer updated_at comes first. A pair made of one
   * requestStatuses[0] and one requestStatuses[1] reviewer compares equal when both have
   * created_at.
   */
  private static Integer compareReviewers(Reviewer a, Reviewer b) {
    if (a.getStatus().equals(AppConstants.requestStatuses[0]) && b.getStatus().equals(AppConstants.requestStatuses[0])) {
      if (a.getCreated_at() != null && b.getCreated_at() != null) {
        if (AppUtils.parseServerDate(a.getCreated_at()).before(AppUtils.parseServerDate(b.getCreated_at()))) {
          return 1;
        } else if (AppUtils.parseServerDate(a.getCreated_at()).after(AppUtils.parseServerDate(b.getCreated_at()))) {
          return -1;
        } else {
          return 0;
        }
      } else if (a.getCreated_at() == null) {
        return -1;
      } else if (b.getCreated_at() == null) {
        return 1;
      } else {
        return 0;
      }
    } else if (a.getStatus().equals(AppConstants.requestStatuses[0]) && b.getStatus().equals(AppConstants.requestStatuses[1])) {
      if (a.getCreated_at() == null) {
        return -1;
      } else if (b.getCreated_at() == null) {
        return 1;
      } else {
        return 0;
      }
    } else if (a.getStatus().equals(AppConstants.requestStatuses[1]) && b.getStatus().equals(AppConstants.requestStatuses[0])) {
      if (a.getCreated_at() == null) {
        return 1;
      } else if (b.getCreated_at() == null) {
        return -1;
      } else {
        return 0;
      }
    } else if (a.getStatus().equals(AppConstants.requestStatuses[1]) && b.getStatus().equals(AppConstants.requestStatuses[1])) {
      if (AppUtils.parseServerDate(a.getUpdated_at()).before(AppUtils.parseServerDate(b.getUpdated_at()))) {
        return 1;
      } else if (AppUtils.parseServerDate(a.getUpdated_at()).after(AppUtils.parseServerDate(b.getUpdated_at()))) {
        return -1;
      } else {
        return 0;
      }
    } else if (a.getStatus().equals(AppConstants.requestStatuses[2]) && b.getStatus().equals(AppConstants.requestStatuses[2])) {
      if (AppUtils.parseServerDate(a.getUpdated_at()).before(AppUtils.parseServerDate(b.getUpdated_at()))) {
        return 1;
      } else if (AppUtils.parseServerDate(a.getUpdated_at()).after(AppUtils.parseServerDate(b.getUpdated_at()))) {
        return -1;
      } else {
        return 0;
      }
    } else if (a.getStatus().equals(AppConstants.requestStatuses[2])) {
      return -1;
    } else {
      return 1;
    }
  }

  private static Observable<Reviewer> toObservableReviewers(List a) {
    return Observable.from(a);
  }

  private static Boolean filterOutStatusThree(Reviewer f) {
    return (!f.getStatus().equals(AppConstants.requestStatuses[3]));
  }

  private static Boolean filterOutStatusFour(Reviewer f) {
    return (!f.getStatus().equals(AppConstants.requestStatuses[4]));
  }

  /**
   * Removes requestStatuses[3] and requestStatuses[4] before sorting with compareReviewers, and
   * emits one list, which is empty when nothing is left.
   */
  private Observable<List<Reviewer>> sortReviewers(Observable<List<Reviewer>> list) {
    return list.flatMap((List<Reviewer> r) -> toObservableReviewers(r))
            .filter((Reviewer f) -> filterOutStatusThree(f))
            .filter((Reviewer f) -> filterOutStatusFour(f))
            .toSortedList((Reviewer a, Reviewer b) -> compareReviewers(a, b));
  }

  /**
   * Each emitted feedback passes through as the same object, with its bullets sorted by
   * sortBulletFeedback.
   */
  private Observable<IndividualSyviNo> applySortToFeedback(Observable<IndividualSyviNo> source) {
    return source.flatMap((IndividualSyviNo feedback) -> sortBulletFeedback(feedback));
  }
}
