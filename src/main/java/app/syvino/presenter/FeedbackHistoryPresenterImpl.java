/*
 * Drives a LatestFeedbackView from three independent repository loads: the reviewer list, a
 * maximum request count and the latest feedback. Each load subscribes on the io scheduler,
 * observes on the Android main thread and adds its subscription to one shared container that
 * destroy clears. Each view call is preceded by a detached-view check. Failures are recorded with
 * Crashlytics and mapped by exception type to an auth error, a no-connection error or a generic
 * message. loadLatestFeedback retries some network failures once and, if the final failure is a
 * connection problem, falls back to fetchLatestFeedback, which subscribes to fetchLatestCached
 * instead.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.syvino.data.model.LatestFeedback;
import com.prilelia.resume.syvino.data.model.Reviewer;

import syvino.SyviNoRepository;

import app.config.AppConstants;
import app.feedback.views.LatestFeedbackView;
import app.prefs.PrefStore;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

public class FeedbackHistoryPresenterImpl implements FeedbackHistoryPresenter {
    private LatestFeedbackView view;
    private LatestFeedback latestFeedback;
    private final SyviNoRepository repository;
    /**
     * Source of the access token, read under the "access_token" key when loadReviewers and
     * loadLatestFeedback start.
     */
    private PrefStore config;
    /**
     * Shared by all loads, including the fallback fetch; destroy clears it.
     */
    private CompositeSubscription subscriptions;

    public FeedbackHistoryPresenterImpl(PrefStore config, SyviNoRepository repository) {
        this.repository = repository;
        this.config = config;
        subscriptions = new CompositeSubscription();
    }


    /**
     * Fallback path used by loadLatestFeedback after a connection-type failure. It shows progress
     * again, since the failing load has already hidden it, and its subscription joins the same
     * container.
     */
    private void fetchLatestFeedback() {
        latestFeedback = null;
        if (!isViewDetached()) {
            view.showProgress();
        }
        Subscription subscription = repository.fetchLatestCached()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<LatestFeedback>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (!isViewDetached()) {
                            view.hideProgress();
                            view.showError("Something went wrong");
                        }
                    }

                    @Override
                    public void onNext(LatestFeedback latestFeedback) {
                        // A null emission is reported as "No Connection" instead of being passed
                        // to showLatestFeedback.
                        if (latestFeedback == null) {
                            if (!isViewDetached()) {
                                view.showError("No Connection");
                            }
                        } else {
                            if (!isViewDetached()) {
                                view.showLatestFeedback(latestFeedback);
                            }
                        }

                    }
                });

        subscriptions.add(subscription);

    }

    /**
     * Progress is shown before the fetch is even built, so the spinner appears even when the
     * request fails at once.
     */
    @Override
    public void loadReviewers(boolean refreshRequired) {
        if (!isViewDetached()) {
            view.showProgress();
        }
        // markRefreshing runs before fetchReviewers is called, so any repository state it sets is
        // already in place when the fetch is built.
        if (refreshRequired) {
            repository.markRefreshing();

        }
        Subscription subscription = repository
                .fetchReviewers(config.getString("access_token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<Reviewer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Recording and hiding progress happen before the type checks, so every
                        // branch below starts with the spinner gone.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (!isViewDetached()) {
                            view.hideProgress();
                        }
                        // Status codes map as follows: 401 gives the auth error, 403 gives
                        // syviNoMessage, and 422 or any other code gives the generic
                        // message.
                        if (e instanceof HttpException) {
                            HttpException httpe = (HttpException) e;
                            if (httpe.code() == 401) {
                                if (!isViewDetached()) {
                                    view.showAuthError();
                                }
                            } else if (httpe.code() == 422 || httpe.code() == 403) {
                                String message = "Something went wrong";
                                if (httpe.code() == 403) {
                                    message = AppConstants.syviNoMessage;

                                } else if (httpe.code() == 422) {
                                    message = "Something went wrong";

                                }
                                if (!isViewDetached()) {
                                    view.showMessage(message, -1);
                                }
                            } else {

                                if (!isViewDetached()) {
                                    view.showMessage("Something went wrong", -1);
                                }
                            }
                        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException ||
                                e instanceof SSLException || e instanceof SocketException) {
                            // The five classes tested for this branch all extend IOException, so
                            // this check has to stay ahead of the IOException branch; in the other
                            // order a connection failure would show the generic message instead of
                            // "No Connection".
                            if (!isViewDetached()) {
                                view.showError("No Connection");
                            }
                        } else if (e instanceof IOException) {
                            if (!isViewDetached()) {
                                view.showError("Something went wrong");
                            }
                        } else {
                            if (!isViewDetached()) {
                                view.showError("Something went wrong");
                            }
                        }
                    }


                    // Progress is hidden only on this success path; an empty list is passed to
                    // showReviewers like any other.
                    @Override
                    public void onNext(List<Reviewer> reviewers) {
                        if (!isViewDetached()) {
                            view.hideProgress();
                            view.showReviewers(reviewers);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Only clears the reference; loads in flight keep running and skip their view calls while it
     * is null.
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Has no progress indicator and no user-facing error: a failure is only recorded and the view
     * is left as it was.
     */
    @Override
    public void loadRequestCount() {
        Subscription subscription = repository.getMaxCount()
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
                    public void onNext(Integer count) {
                        if (!isViewDetached()) {
                            view.showCount(count);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Earlier results are not replayed; a view attached after a load finished sees nothing until
     * the next load.
     */
    @Override
    public void attachView(LatestFeedbackView view) {
        this.view = view;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    /**
     * refreshRequired is passed straight to the repository together with the token.
     */
    @Override
    public void loadLatestFeedback(final boolean refreshRequired) {
        latestFeedback = null;
        if (!isViewDetached()) {
            view.showProgress();
        }
        Subscription subscription = repository.fetchLatestFeedback(config.getString("access_token"), refreshRequired)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // retry once on timeouts and unreachable hosts
                .retry(new rx.functions.Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer integer, Throwable throwable) {
                        // RxJava passes the attempt count starting at 1. A first
                        // SocketTimeoutException gives 1 <= 1, so the same observable is
                        // subscribed again; a second gives 2, and the error goes to onError.
                        // SSLException and SocketException are never retried here, but they still
                        // reach the fallback below.
                        return integer <= 1 && (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException || throwable instanceof UnknownHostException);
                    }
                })
                .subscribe(new rx.Subscriber<LatestFeedback>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (!isViewDetached()) {
                            view.hideProgress();
                        }
                        // HTTP errors get neither a retry nor the fallback: 401 shows the auth
                        // error and any other code shows the generic error.
                        if (e instanceof HttpException) {
                            HttpException httpe = (HttpException) e;
                            if (httpe.code() == 401) {
                                if (!isViewDetached()) {
                                    view.showAuthError();
                                }
                            } else {
                                if (!isViewDetached()) {
                                    view.showError("Something went wrong");
                                }
                            }
                        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException ||
                                e instanceof SSLException || e instanceof SocketException) {

                            // A connection-type failure that survived the single retry switches to
                            // the cached fetch, which shows progress again right after it was
                            // hidden above.
                            fetchLatestFeedback();

                        } else if (e instanceof IOException) {
                            if (!isViewDetached()) {
                                view.showError("Something went wrong");
                            }
                        } else {
                            if (!isViewDetached()) {
                                view.showError("Something went wrong");
                            }
                        }
                    }

                    @Override
                    public void onNext(LatestFeedback latestFeedback) {
                        if (!isViewDetached()) {
                            view.showLatestFeedback(latestFeedback);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Clears every subscription collected by the loads and the fallback, guarded against a null or
     * already unsubscribed container.
     */
    @Override
    public void destroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }
}
