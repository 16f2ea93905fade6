/*
 * Loads a user's resume list, each resume's processing status, its feedback data and its comments
 * from a ResumeCache, and passes the results to an attached ResumeFeedbackView. Each request's
 * results are wrapped as Resource values (idle, loading, success or error), and the latest one is
 * kept per resume id or for the whole list, so a later call can hand the stored value back instead
 * of fetching again. loadResumeList fills resumeItems and positionById, then starts a status load
 * for each processing resume and data and comment loads for each done one. Those loaders update
 * rows by position only while the list resource is a success. Every request joins one
 * CompositeSubscription that destroy cancels, and view callbacks are skipped while no view is
 * attached.
 */
package app.resume.feedback;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.SyncModel;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.Alumni;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import com.prilelia.resume.data.model.resumelist.ScoreTypes;
import com.prilelia.resume.data.model.resumelist.Scores;
import com.prilelia.resume.data.model.resumelist.SectionCount;

import summary.Comment;

import scheduler.SchedulerProvider;

import app.rx.RxOperatorsKt;

import contract.ResumeFeedbackView;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import app.resume.repository.ResumeCache;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import app.mvp.Presenter;

import resume.upload.ResumeInfo;

import rx.Observable;
import rx.Subscription;

import subscription.impl.CompositeSubscription;

import analytics.NoteDataSource;

public class ResumeFeedbackPresenter implements Presenter<ResumeFeedbackView> {

    /**
     * Set by attachView and cleared by detachView; handlers check it for null because responses
     * can arrive after the view has gone.
     */
    ResumeFeedbackView view;

    /**
     * Source of account sync, the resume list, status, feedback data and comment sections.
     */
    ResumeCache repository;
    private final NoteDataSource analytics;
    private final SchedulerProvider schedulers;

    /**
     * Collects the Subscription of every request started here, so destroy can cancel them all in
     * one call.
     */
    private CompositeSubscription subscriptions;

    /**
     * Latest feedback-data Resource per resume id, written on every emission in loadResumeData; an
     * id with no entry reads as idle.
     */
    LongSparseArray<Resource<ResumeData>> resumeDataCache = new LongSparseArray<>();
    /**
     * Latest status Resource per resume id; a forced list refresh removes the entries of
     * processing resumes so their next status load starts from idle.
     */
    LongSparseArray<Resource<ResumeStatus>> statusCache = new LongSparseArray<>();

    /**
     * Last Resource emitted for the list; the status and data handlers touch rows only while this
     * is a success, so they skip row updates while a refresh is loading.
     */
    Resource<List<ResumeInfo>> resumeListResource = Resource.idle();

    /**
     * Filled only in loadResumeList; it is cleared there and refilled with each new list.
     */
    ArrayMap<Long, Integer> positionById = new ArrayMap<>();

    /**
     * Rows handed to the view; it is refilled in place and its indices match positionById, so both
     * must be changed together.
     */
    List<ResumeInfo> resumeItems = new ArrayList<>();

    /**
     * The subscription container is created here, so every request made after construction has
     * somewhere to register.
     */
    public ResumeFeedbackPresenter(ResumeCache repository, NoteDataSource analytics, SchedulerProvider schedulers){

        this.repository = repository;
        this.analytics = analytics;
        this.schedulers = schedulers;

        subscriptions = new CompositeSubscription();
    }

    /**
     * Handler for repeatWhen: each completion notification is delayed by 5 seconds, so the status
     * request is made again 5 seconds after each response completes.
     */
    private static Observable<?> applyTimeout(Observable<? extends Void> source) {
        return source.delay(5, TimeUnit.SECONDS);
    }

    /**
     * Used with takeUntil, which passes on the first status that is not "processing" and then
     * completes, ending the polling.
     */
    private static Boolean isNotProcessing(ResumeStatus status) {
        return !(status.getStatus().equals("processing"));
    }

    /**
     * Records exactly one analytics event per fetched ResumeData, shown or missing, and passes the
     * data on unchanged.
     */
    private Observable<ResumeData> trackFeedbackPresence(ResumeData result) {
        if(result.isSectionLevelFeedbackPresent())
            analytics.sectionFeedbackShown().record();
        else
            analytics.sectionFeedbackMissing().record();
        return Observable.just(result);
    }

    /**
     * Records "shown" once for the first item that is done, in state 1 and landscape, and
     * "missing" if none matches. With three items matching at index 1, the loop breaks at i = 1,
     * so "missing" is skipped; with an empty list, i = 0 equals the size, so "missing" is
     * recorded.
     */
    private Observable<List<ResumeInfo>> trackListStatus(List<ResumeInfo> list) {

        int i = 0;
        while(i < list.size()) {
            ResumeInfo info = list.get(i);

            if(info.getStatus().equals("done") && info.getState() == 1 && info.isLandscape()) {
                analytics.sectionFeedbackShown().record();
                break;
            }
            i++;
        }
        if(i == list.size())
            analytics.sectionFeedbackMissing().record();
        return Observable.just(list);
    }

    /**
     * Only NoSuchElementException becomes an empty list, which the list screen then shows as
     * empty. Every other throwable goes to Observable.error.
     */
    private static Observable<List<ResumeInfo>> recoverEmptyList(Throwable ex) {

        // In loadResumeList this runs before toResource, so the empty list reaches the subscriber
        // as a success and leads to view.onEmptyState.
        if(ex instanceof NoSuchElementException){
            return Observable.just(new ArrayList<>());
        }
        return Observable.error(ex);
    }

    /**
     * && binds tighter than ||, so a loading cache is reused even when the request is explicit. A
     * cached success with explicitRequest false is reused; a success with true, or an idle or
     * error cache, goes to the network.
     */
    private static Observable<Resource<List<ResumeInfo>>> selectSource(boolean explicitRequest, Observable<Resource<List<ResumeInfo>>> results, Resource<List<ResumeInfo>> cached) {
        if(cached.isLoading() || cached.isSuccess() && !explicitRequest)
            return Observable.just(cached);
        return results;
    }

    @Override
    public void detachView() {
        // Only the reference is dropped; running requests keep going and keep filling the caches
        // until destroy.
        view = null;
    }

    /**
     * Each call starts a new sync, and its outcome reaches the view only as a message.
     */
    public void syncAccount() {
        Subscription s = repository.accountSync()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new rx.Subscriber<SyncModel>() {
                    @Override
                    public void onNext(SyncModel data) {
                        if(view == null)
                            return;
                        view.onMessage("Success");
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if(view == null)
                            return;
                        view.onMessage(exception.getLocalizedMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.add(s);
    }

    /**
     * Nothing cached is replayed to the new view here; it sees results only from later emissions.
     */
    public void attachView(ResumeFeedbackView view) {
        this.view = view;
    }

    /**
     * forceUpdate (a reprocess) runs the request even when a resource for this id is cached.
     */
    public void loadResumeStatus(long resumeId, boolean forceUpdate) {

        // An id never loaded reads as idle.
        Resource<ResumeStatus> cached = statusCache.get(resumeId, Resource.idle());

        // Polls the status, wraps each response as a Resource and maps errors. startWith comes
        // after observeOn, so the loading value is emitted on the calling thread before the
        // request starts.
        Observable<Resource<ResumeStatus>> responses = repository.getResumeStatus(resumeId, forceUpdate)
                .compose(RxOperatorsKt.handleRequest())
                .repeatWhen(ResumeFeedbackPresenter::applyTimeout)
                .takeUntil(ResumeFeedbackPresenter::isNotProcessing)
                .compose(RxOperatorsKt.<ResumeStatus>toResource())
                .compose(RxOperatorsKt.<ResumeStatus>mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());

        // The stored status and the polling chain go through loadIfIdleOrForced with the force
        // flag; whatever it emits is handled below.
        Subscription s = Observable.just(cached).compose(RxOperatorsKt.loadIfIdleOrForced(responses, forceUpdate))
                .subscribe(new rx.Subscriber<Resource<ResumeStatus>>() {
                    @Override
                    public void onNext(Resource<ResumeStatus> resource) {

                        // Stored before the view check, so the cache stays current even while no
                        // view is attached.
                        statusCache.put(resumeId, resource);

                        if(view == null )
                            return;

                        if(resource.isIdle())
                            return;

                        // A loading status resets the matching row to state 0 and redraws it, but
                        // only if the list has loaded and contains this id.
                        if(resource.isLoading()){
                            if(resumeListResource.isSuccess()){
                                Integer pos = positionById.get(resumeId);
                                if(pos != null){
                                    resumeItems.get(pos).setState(0);
                                    view.onItemChanged(pos);
                                }
                            }

                            return;
                        }

                        // For an HttpError, an unauthorized response also shows the auth error,
                        // and the server's error body is preferred over the message.
                        if(!resource.isSuccess()){

                            ApiError error = resource.getError();


                            if(error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if(httpError.isUnauthorized())
                                    view.showAuthError();

                                if(httpError.getErrorBody() != null)
                                    view.showSnackbar(httpError.getErrorBody());
                                else
                                    view.showSnackbar(error.getMessage());

                            }
                            else if(error instanceof FatalError){
                                view.showSnackbar(error.getMessage());
                            }
                            else{

                                view.showSnackbar(error.getMessage());
                            }

                            // Only resumeItems is marked state 2 here; the row is reported through
                            // onResumeChanged.
                            if(resumeListResource.isSuccess()){
                                Integer pos = positionById.get(resumeId);
                                if(pos != null){
                                    resumeItems.get(pos).setState(2);
                                }
                            }
                            view.onResumeChanged(resumeId);

                            return;
                        }

                        // On success, the matching row takes the new status and module and returns
                        // to state 0. A "done" status then starts the feedback-data load before
                        // the view is told.
                        ResumeStatus status = resource.getData();

                        //now update the internal list;
                        if(resumeListResource.isSuccess()){
                            Integer pos = positionById.get(resumeId);
                            if(pos != null){
                                ResumeInfo old = resumeItems.get(pos);
                                old.setStatus(status.getStatus());
                                old.setModule(status.getModule());
                                old.setState(0);

                            }
                        }

                        //also load document if module changes to end state.
                        if(status.getStatus().equals("done"))
                            loadResumeData(resumeId);

                        //now let's return control back to view layer.
                        view.onResumeStatusChanged(resumeId, status);
                    }

                    // Throwables that end the stream, rather than arriving as an error Resource,
                    // are shown to the view and reported.
                    @Override
                    public void onError(Throwable exception) {
                        if(view != null){
                            view.onResumeChanged(resumeId);
                            view.showSnackbar("Something went wrong");
                        }

                        // Reported to Crashlytics even when no view is attached.
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        subscriptions.add(s);

    }


    /**
     * Returns the live list, so later loads change what the caller holds.
     */
    public List<ResumeInfo> getResumeItems(){
        return resumeItems;
    }


    @Override
    public void destroy() {
        // Cancels every registered request; their handlers then stop calling the view.
        if(subscriptions != null && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
    }

    /**
     * Unlike loadResumeStatus, this fetches once without polling and has no force flag, so the
     * stored resource for the id decides whether a fetch is made.
     */
    public void loadResumeData(long resumeId){

        Resource<ResumeData> cached = resumeDataCache.get(resumeId, Resource.idle());


        // trackFeedbackPresence runs inside flatMap, so each fetched ResumeData records its
        // analytics event before it is wrapped.
        Observable<Resource<ResumeData>> load = repository.getResumeData(resumeId)
                .flatMap(this::trackFeedbackPresence)
                .compose(RxOperatorsKt.handleRequest())
                .compose(RxOperatorsKt.<ResumeData>toResource())
                .compose(RxOperatorsKt.<ResumeData>mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());

        // The stored resource and the load chain go through loadIfIdle; whatever it emits is
        // stored per id below.
        Subscription sub = Observable.just(cached)
                .compose(RxOperatorsKt.loadIfIdle(load))
                .subscribe(new rx.Subscriber<Resource<ResumeData>>() {
                    @Override
                    public void onNext(Resource<ResumeData> resource) {

                        // Cached before any check; the view null check comes later, so a success
                        // still rebuilds the row while no view is attached.
                        resumeDataCache.put(resumeId, resource);

                        if(resource.isIdle())
                            return;

                        if(resource.isLoading()){
                            if(view == null)
                                return;

                            if(resumeListResource.isSuccess()){
                                Integer pos = positionById.get(resumeId);
                                if(pos != null){
                                    resumeItems.get(pos).setState(0);

                                    view.onItemChanged(pos);
                                }
                            }

                            return;
                        }

                        // On error, the matching row is set to state 2 in both row lists before
                        // the view is told the resume changed.
                        if(!resource.isSuccess()){
                            if(view == null)
                                return;

                            ApiError error = resource.getError();

                            if(error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if(httpError.isUnauthorized())
                                    view.showAuthError();

                                if(httpError.getErrorBody() != null)
                                    view.showSnackbar(httpError.getErrorBody());
                                else
                                    view.showSnackbar(error.getMessage());

                            }
                            else if(error instanceof FatalError){
                                view.showSnackbar(error.getMessage());
                            }
                            else{

                                view.showSnackbar(error.getMessage());
                            }

                            //Sync up to data list if available.
                            if(resumeListResource.isSuccess()){
                                Integer pos = positionById.get(resumeId);
                                if(pos != null){
                                    resumeItems.get(pos).setState(2);

                                    //Also sync up status so that we can show error.
                                    resumeListResource.getData().get(pos).setState(2);
                                }
                            }

                            view.onResumeChanged(resumeId);

                            return;
                        }

                        // On success, the row at this id's position is rebuilt from the old
                        // identity fields and the loaded feedback.
                        ResumeData response = resource.getData();

                        if(resumeListResource.isSuccess()){
                            Integer pos = positionById.get(resumeId);
                            if(pos != null){
                                //Rebuild the item with the loaded feedback.
                                ResumeInfo old = resumeItems.get(pos);

                                // When present, bulletCounts is read at indices 0 to 2, so it must
                                // hold at least three entries.
                                int bullets[] = response.getBulletCounts();
                                ScoreTypes types = response.getScoreTypes();
                                Scores scores = response.getScores();

                                boolean isSectionLevelFeedbackPresent = response.isSectionLevelFeedbackPresent();

                                Alumni alumni = response.getAlumni();
                                SectionCount margins[] = response.getTargetedFeedbackCounts();

                                // State 1 marks the feedback as loaded; loadResumeList skips the
                                // data load for state 1 rows, and trackListStatus looks for it.
                                ResumeInfo.Builder builder = new ResumeInfo.Builder(old.getResumeId(),
                                        old.getFilename(),
                                        old.getStatus(),
                                        old.getModule(), old.getLastUploadedTime(), old.isExpired())
                                        .setState(1);

                                // Each optional part is set only when the response has it;
                                // otherwise the builder keeps whatever it holds by default.
                                if(bullets != null)
                                    builder.setPageSize(bullets[0], bullets[1], bullets[2]);

                                if(types != null)
                                    builder.setOffset(
                                            types.getImpactType(),
                                            types.getPresentationType(),
                                            types.getCompetencyType()
                                    );

                                if(scores != null)
                                    builder.setScale(
                                            scores.getImpact(),
                                            scores.getPresentation(),
                                            scores.getCompetencies(),
                                            scores.getTotal()
                                    );

                                if(alumni != null)
                                    builder.setPreviewUrl(alumni.getFunction());

                                // The landscape flag mirrors whether section-level feedback is
                                // present, which trackListStatus checks.
                                builder.setLandscape(isSectionLevelFeedbackPresent);

                                // Targeted counts are read at indices 0 to 2 and used only when
                                // section-level feedback is present.
                                if(isSectionLevelFeedbackPresent && margins != null)
                                    builder.setMargins(margins[0].getCount(),
                                            margins[1].getCount(),
                                            margins[2].getCount());

                                ResumeInfo updated = builder.build();

                                // Replaced at the same index in both lists, so positionById stays
                                // valid.
                                resumeItems.set(pos, updated);
                                resumeListResource.getData().set(pos, updated);
                            }
                        }

                        //now let's return control back to view layer.
                        if(view != null)
                            view.onResumeUpdated(resumeId, response);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if(view != null){
                            view.onResumeChanged(resumeId);
                            view.showSnackbar("Something went wrong");
                        }
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        subscriptions.add(sub);
    }

    /**
     * Clears the repository's list state when forced, fetches or reuses the list, then starts the
     * per-resume loads.
     */
    public void loadResumeList(boolean forceUpdate) {


        if(forceUpdate)
            repository.markListStale();

        Observable<Resource<List<ResumeInfo>>> responses = repository.getResumeList()
                .flatMap(this::trackListStatus)
                .onErrorResumeNext(ResumeFeedbackPresenter::recoverEmptyList)
                .compose(RxOperatorsKt.handleRequest())
                .compose(RxOperatorsKt.<List<ResumeInfo>>toResource())
                .compose(RxOperatorsKt.<List<ResumeInfo>>mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading());

        // selectSource decides whether the stored list resource is emitted as it is or the network
        // chain is subscribed.
        Subscription s = Observable.just(resumeListResource)
                .flatMap(l -> selectSource(forceUpdate, responses, l))
                .subscribe(new rx.Subscriber<Resource<List<ResumeInfo>>>() {
                    @Override
                    public void onNext(Resource<List<ResumeInfo>> resource) {

                        // Stored first, so a loading value immediately stops the status and data
                        // handlers from updating rows during the refresh.
                        resumeListResource = resource;

                        if(view == null)
                            return;

                        if(resource.isIdle())
                            return;

                        // Any value that is neither idle nor loading turns the refreshing
                        // indicator off.
                        if(resource.isLoading()) {
                            view.setRefreshing(true);
                            return;
                        }
                        else
                            view.setRefreshing(false);

                        if(!resource.isSuccess()){
                            if(view == null)
                                return;

                            ApiError error = resource.getError();

                            if(error instanceof HttpError){
                                HttpError httpError = (HttpError) error;

                                if(httpError.isUnauthorized())
                                    view.showAuthError();

                                if(httpError.getErrorBody() != null)
                                    view.showSnackbar(httpError.getErrorBody());
                                else
                                    view.showSnackbar(error.getMessage());

                            }
                            else if(error instanceof FatalError){

                                // A FatalError shows the full network-error state only when there
                                // are no rows; otherwise the rows stay and a snackbar appears.
                                if(resumeItems.isEmpty())
                                    view.onNetworkError();
                                else
                                    view.showSnackbar(error.getMessage());
                            }
                            else{

                                view.showSnackbar(error.getMessage());
                            }

                            return;
                        }

                        // Rows are replaced and positionById is cleared, then the map is rebuilt
                        // in the loop below.
                        List<ResumeInfo> items = resource.getData();
                        resumeItems.clear();
                        positionById.clear();
                        resumeItems.addAll(items);

                        // With an empty list positionById stays empty, so later status and data
                        // results find no row to update.
                        if(resumeItems.isEmpty())
                            view.onEmptyState();
                        else{
                            view.onResumesLoaded(resumeItems);

                            // For example, [A processing, B done in state 0, C done in state 1]
                            // polls A's status, loads B's data and comments, and loads only C's
                            // comments.
                            for(int i = 0; i < resumeItems.size(); i++){
                                ResumeInfo info = resumeItems.get(i);
                                positionById.put(info.getResumeId(), i);

                                //see if status of any resume needs to update.
                                if(info.getStatus().equals("processing"))
                                {
                                    // On a forced refresh, the stored status is removed so this
                                    // non-forced status load starts from idle instead of reusing
                                    // an old value.
                                    if(forceUpdate)
                                        statusCache.remove(info.getResumeId());

                                    loadResumeStatus(info.getResumeId(), false);
                                }

                                if(info.getStatus().equals("done")){
                                    // State 0 means the feedback has not been loaded yet;
                                    // loadResumeData sets state 1 once it has.
                                    if(info.getState() == 0)
                                        loadResumeData(info.getResumeId());

                                    //Start loading comments if resume is done.
                                    loadComments(info.getResumeId());
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable exception) {
                        if(view != null){
                            view.setRefreshing(false);
                            view.showSnackbar("Something went wrong");
                        }

                        // Printed locally and also reported to Crashlytics.
                        exception.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }

                    // Turns the indicator off when the stream ends, including when only the stored
                    // resource was emitted.
                    @Override
                    public void onCompleted() {
                        if(view != null)
                            view.setRefreshing(false);
                    }
                });

        subscriptions.add(s);

    }

    /**
     * Nothing is cached here; each call fetches the sections again and passes errors to the view
     * as they are.
     */
    public void loadComments(long resumeId) {
        Subscription s = repository.getSections(resumeId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new rx.Subscriber<List<Comment>>() {
                    @Override
                    public void onNext(List<Comment> drafts) {
                        if(view == null)
                            return;
                        view.onSuggestionsLoaded(drafts);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if(view == null)
                            return;
                        view.onLoadError(exception);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        // Registered so that destroy also cancels the comment request.
        subscriptions.add(s);
    }
}
