/*
 * Decides which uploaded resumes may be used to request feedback and reports either the result or
 * the reason to a ReviewContract view. checkEligibility reads the resume list from the repository
 * and narrows it in three steps: status "done", state equal to 1, and getZoom at or above a
 * configured threshold. Each step fails with an IllegalStateException carrying a user-facing
 * reason when nothing is left. Those reasons become error Resources rather than stream errors, so
 * they arrive in onNext; other failures are passed to mapErrors. The latest Resource is kept in
 * lastResult and passed through loadIfIdleOrForced, and destroy clears the collected
 * subscriptions.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.rx.RxOperatorsKt;

import app.feedback.views.ReviewContract;
import app.prefs.PrefStore;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import app.resume.repository.ResumeRepository;
import resume.upload.ResumeInfo;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;

public class ResumeEligibilityPresenterImpl implements ResumeEligibilityPresenter {
    /**
     * Holds the threshold setting, read again on each check.
     */
    PrefStore config;
    ReviewContract view;
    /**
     * Latest Resource seen by the subscriber, idle at first; passed to loadIfIdleOrForced on each
     * check.
     */
    Resource<List<ResumeInfo>> lastResult = Resource.idle();
    private final ResumeRepository repository;
    private CompositeSubscription subscriptions;
    private boolean firstLoad = true;

    public ResumeEligibilityPresenterImpl(PrefStore config, ResumeRepository repository) {
        this.repository = repository;
        this.config = config;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Calls equals on the status string, so the status must be non-null.
     */
    private static Boolean isDone(ResumeInfo info) {
        return info.getStatus().equals("done");

    }

    /**
     * Has two empty checks with different reasons: an empty input list gives the upload message,
     * and a non-empty list with no done entries gives the processing message. Example: two
     * entries, one done and one not, yield a one-item list.
     */
    private static Observable<List<ResumeInfo>> requireDone(List<ResumeInfo> list) {
        return rx.Observable.from(list)
                .switchIfEmpty(rx.Observable.error(new IllegalStateException("Available once you upload a resume")))
                .filter((ResumeInfo info) -> isDone(info))
                .switchIfEmpty(rx.Observable.error(new IllegalStateException("Available once resume processing is complete")))
                .toList();
    }

    private static Boolean isComplete(ResumeInfo info) {
        return info.getState() == 1;
    }

    /**
     * Keeps entries whose state is 1; if none remain, the stream errors with the processing
     * message.
     */
    private static Observable<List<ResumeInfo>> requireComplete(List<ResumeInfo> list) {
        return rx.Observable.from(list)
                .filter((ResumeInfo info) -> isComplete(info))
                .switchIfEmpty(rx.Observable.error(new IllegalStateException("Available once resume processing is complete")))
                .toList();
    }

    private static Boolean meetsThreshold(int threshold, ResumeInfo info) {
        return info.getZoom() >= threshold;
    }

    /**
     * Keeps entries whose getZoom is at least threshold; the error text shows the threshold as
     * passed in, which is already one above the configured value.
     */
    private static Observable<List<ResumeInfo>> requireThreshold(int threshold, List<ResumeInfo> list) {
        return rx.Observable.from(list)
                .filter((ResumeInfo info) -> meetsThreshold(threshold, info))
                .switchIfEmpty(rx.Observable.error(new IllegalStateException("Available once you reach the threshold score of " + threshold)))
                .toList();
    }

    /**
     * Only an IllegalStateException becomes a normal error Resource, holding its message in a
     * plain ApiError; any other throwable stays an error.
     */
    private static Observable toResultOrError(Throwable throwable) {
        if (throwable instanceof IllegalStateException) {
            return rx.Observable.just(Resource.error(new ApiError(throwable.getMessage())));
        }
        return rx.Observable.error(throwable);
    }

    /**
     * Nothing is replayed on attach; the view sees state only from later emissions.
     */
    @Override
    public void attachView(ReviewContract view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void destroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    public boolean isViewDetached() {
        return view == null;
    }

    @Override
    public void checkEligibility(final boolean fresh) {
        // A fresh check marks the repository list stale before the stream is built.
        if (fresh) {
            repository.markListStale();
        }
        // The +1 makes the rule strictly greater than the configured value: with a stored 70 the
        // threshold is 71, so a getZoom of 70 fails and 71 passes.
        int threshold = config.getInt("threshold_score_to_request_feedback") + 1;
        // Each flatMap gets the list that survived the step before, so the order decides which
        // reason is shown. For example, a list whose only done entry has a state other than 1
        // reports the processing message, never the threshold one. onErrorResumeNext comes after
        // every step, so an IllegalStateException from getResumeList itself also becomes an error
        // Resource.
        Observable<Resource<List<ResumeInfo>>> networkObservable =
                repository.getResumeList()
                        .flatMap((List<ResumeInfo> infos) -> requireDone(infos))
                        .flatMap((List<ResumeInfo> infos) -> requireComplete(infos))
                        .flatMap((List<ResumeInfo> infos) -> requireThreshold(threshold, infos))
                        .map(Resource::success)
                        .onErrorResumeNext((Throwable e) -> toResultOrError(e))
                        .compose(RxOperatorsKt.mapErrors())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(Resource.loading());

        // fresh is passed to loadIfIdleOrForced together with lastResult and the stream.
        Subscription subscription =
                rx.Observable.just(lastResult)
                        .compose(RxOperatorsKt.loadIfIdleOrForced(networkObservable, fresh))
                        .subscribe(new rx.Subscriber<Resource<List<ResumeInfo>>>() {
                            // Completion shows the retry control and hides progress whether the
                            // last Resource was a success or an error.
                            @Override
                            public void onCompleted() {
                                if (!isViewDetached()) {
                                    view.showRetry();
                                    view.hideProgress();

                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                FirebaseCrashlytics.getInstance().recordException(throwable);
                                // A NoSuchElementException shows the empty state, and any other
                                // stream error shows the generic message; both paths also show
                                // retry and hide progress.
                                if (throwable instanceof NoSuchElementException) {
                                    if (!isViewDetached()) {
                                        view.showRetry();
                                        view.hideProgress();
                                        view.showEmptyState();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        view.showRetry();
                                        view.hideProgress();
                                        view.showMessage("Something went wrong", -1);
                                    }
                                }
                            }

                            @Override
                            public void onNext(Resource<List<ResumeInfo>> result) {
                                lastResult = result;
                                if (result.isIdle()) {
                                    // do nothing
                                } else if (lastResult.isLoading()) {
                                    if (!isViewDetached()) {
                                        view.showProgress();
                                    }
                                } else if (lastResult.isSuccess()) {
                                    firstLoad = false;
                                    if (!isViewDetached()) {
                                        view.hideProgress();
                                        view.showEntries(result.getData());
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        view.hideProgress();
                                    }
                                    ApiError error = lastResult.getError();
                                    if (error instanceof HttpError) {
                                        HttpError httpError = (HttpError) error;
                                        if (httpError.isUnauthorized()) {
                                            if (!isViewDetached()) {
                                                view.showAuthError();

                                            }
                                        } else {
                                            if(!isViewDetached()){
                                                  String message = httpError.getErrorBody();
                                            if(message == null){
                                                message = error.getMessage();
                                            }
                                                view.showMessage(message, Toast.LENGTH_SHORT);
                                            }
                                        }
                                    } else if (error instanceof FatalError) {
                                        if(!isViewDetached()){
                                            view.showNoConnection();
                                        }
                                    } else {
                                        // A plain ApiError is shown through showTitle rather than
                                        // as a message; the eligibility reasons built by
                                        // toResultOrError are plain ApiErrors of this kind.
                                        if (!isViewDetached()) {
                                            view.showTitle(error.getMessage());
                                        }
                                    }
                                }
                            }
                        });

        subscriptions.add(subscription);
    }
}
