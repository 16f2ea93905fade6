/*
 * Validates and submits a resume feedback request, reports the send summary to a
 * ResumeSectionView, and also lists and removes request users. submitFeedback checks the title and
 * message, fills in a default message when it is empty, and sends the request as a Resource stream
 * that starts with loading. lastResponse keeps the latest state, so attachView can restore the
 * progress indicator and a new submit can tell whether one is still in flight. On success it
 * triggers refreshRequests and then loadSentSummary, which shows the counts from the response once
 * deleteAllRequests emits. The load, remove, summary and submit subscriptions go into one
 * container that destroy clears.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.SyviNoRequest;
import com.prilelia.resume.syvino.data.model.RequestFeedbackResponse;
import com.prilelia.resume.syvino.data.model.RequestUser;

import app.rx.RxOperatorsKt;

import syvino.SyviNoRepository;

import java.util.List;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscription;

import app.feedback.views.ResumeSectionView;

public class FeedbackRequestPresenterImpl implements FeedbackRequestPresenter {

    private final SyviNoRepository repository;
    /**
     * Latest state of the submission, idle at first; attachView reads it to restore progress, and
     * submitFeedback resets it unless it is loading.
     */
    Resource<RequestFeedbackResponse> lastResponse = Resource.idle();
    private ResumeSectionView view;
    private CompositeSubscription subscriptions;


    public FeedbackRequestPresenterImpl(SyviNoRepository repository) {
        this.repository = repository;
        subscriptions = new CompositeSubscription();
    }


    /**
     * A view attached while a submission is still loading gets showProgress right away, so a
     * recreated screen keeps its spinner.
     */
    @Override
    public void attachView(ResumeSectionView view) {
        this.view = view;
        if (lastResponse.isLoading()) {
            this.view.showProgress();
        }
    }

    /**
     * Leaves view set, so isViewDetached is true only before the first attachView.
     */
    @Override
    public void detachView() {

    }


    public boolean isViewDetached() {
        return view == null;
    }

    @Override
    public void loadUsers() {
        // Errors are only recorded; the view is called only when a user list arrives.
        Subscription subscription = repository.fetchRequestUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<RequestUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(List<RequestUser> users) {
                        view.showRequestUsers(users);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    /**
     * The view is told only when deleteRequestsFor emits exactly 1. An emission of 0 or 2, or an
     * error, makes no view call. The comparison unboxes the emitted Integer.
     */
    @Override
    public void removeRequestUser(RequestUser user, int position) {
        Subscription subscription = repository.deleteRequestsFor(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 1) {
                            view.showRequestUserRemoved(user, position);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The integer from deleteAllRequests is not used. The figures shown come from the submit response,
     * and they appear only once deleteAllRequests emits.
     */
    private void loadSentSummary(RequestFeedbackResponse response) {
        Subscription subscription = repository.deleteAllRequests()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Integer>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   FirebaseCrashlytics.getInstance().recordException(e);
                               }

                               @Override
                               public void onNext(Integer integer) {
                                   // The three counts are passed in the order sent, repeated,
                                   // failed.
                                   view.showIdResponces(response.getSuccessfullySent(), response.getReapeated(), response.getFailedSent());
                               }
                           }
                );

        subscriptions.add(subscription);

    }

    /**
     * Rejects an empty title or one longer than 100 characters, so 100 passes and 101 fails. The
     * error is set on rejection and cleared on success. The title must be non-null because isEmpty
     * is called on it.
     */
    private boolean validateTitle(String Title) {
        if (Title.isEmpty() || Title.length() > 100) {
            view.showTitleError(R.string.please_mention_job);
            return false;
        }
        view.clearTitleError();
        return true;
    }

    /**
     * Allows up to 300 characters, so 300 passes and 301 fails; an empty message passes here and
     * is replaced by the default text in submitFeedback.
     */
    private boolean validateMessage(String Message) {
        if (Message.length() > 300) {
            view.showMessageError(R.string.excedded_limit);
            return false;
        }
        view.clearMessageError();
        return true;
    }

    /**
     * Subscribes to completedVoid only for its side effect; items are ignored and errors are only
     * recorded.
     */
    public void refreshRequests() {
        repository.completedVoid()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * Validation stops at the first failing check, so a bad title leaves the message error
     * untouched. Both validators call the view directly, so a view must be attached before
     * submitting.
     */
    @Override
    public void submitFeedback(long resumeId, SyviNoRequest request) {
        if (!validateTitle(request.getTitle())) {
            return;
        }
        if (!validateMessage(request.getMessage())) {
            return;
        }
            // The request object itself is changed, so the caller's SyviNoRequest carries the
            // default message afterwards.
            if (request.getMessage().equals("")) {
                String DefaultMessage = "Hi, I have been working on my Resume using Acme CV Helper. Could you please spend some time reviewing my Resume and provide some critique? Thank you for your time.";
                request.setMessage(DefaultMessage);
            }

            Observable<Resource<RequestFeedbackResponse>> networkObservable =
                    repository.sendFeedbackRequest(resumeId, request)
                            .compose(RxOperatorsKt.toResource())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .startWith(Resource.loading());

            // A finished submission, whether success or error, is reset to idle so that the next
            // submit can send again. One that is still loading keeps its loading state, and that
            // state is what loadIfIdle receives.
            if (!lastResponse.isLoading()) {
                lastResponse = Resource.idle();
            }
            // Observable.just captures lastResponse as it was set just above.
            Subscription subscription = Observable.just(lastResponse)
                    .compose(RxOperatorsKt.loadIfIdle(networkObservable))
                    .subscribe(new rx.Subscriber<Resource<RequestFeedbackResponse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isViewDetached()) {
                                view.hideProgress();
                                view.setBackPressEnabled(true);
                                view.showMessage("Something went wrong", Toast.LENGTH_SHORT);
                            }
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        @Override
                        public void onNext(Resource<RequestFeedbackResponse> response) {
                            // lastResponse is updated before any view call, so attachView and the
                            // next submit see the current state.
                            lastResponse = response;
                            if (response.isIdle()) {
                                // do nothing
                            } else if (lastResponse.isLoading()) {
                                view.showProgress();
                            } else if (lastResponse.isSuccess()) {
                                // On success, progress is hidden, the requests are refreshed and
                                // the summary is loaded; both follow-ups run as separate
                                // subscriptions.
                                view.hideProgress();
                                refreshRequests();
                                loadSentSummary(response.getData());

                            } else {
                                ApiError error = response.getError();
                                if (!isViewDetached()) {
                                    view.hideProgress();
                                    // Back press is re-enabled on every failure here, before the
                                    // error type picks the message.
                                    view.setBackPressEnabled(true);
                                }
                                if (error instanceof HttpError) {
                                    HttpError httpError = (HttpError) error;
                                    if (httpError.isUnauthorized()) {
                                        if (!isViewDetached()) {
                                            view.showAuthError();

                                        }
                                    } else {
                                        if (!isViewDetached()) {
                                            String message = httpError.getErrorBody();
                                            if (message == null) {
                                                message = error.getMessage();
                                            }
                                            view.showMessage(message, Toast.LENGTH_SHORT);
                                        }

                                    }
                                } else if (error instanceof FatalError) {
                                    if (!isViewDetached()) {
                                        // A FatalError offers a retry action instead of a plain
                                        // message.
                                        view.showRetryMessage("No Connection", 0, "RETRY");
                                    }

                                } else {
                                    view.showMessage(error.getMessage(), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    });

            subscriptions.add(subscription);

    }
}
