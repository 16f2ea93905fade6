/*
 * Runs the feedback screen's server work: it checks and adds request users, removes them, and
 * loads socials, coaches and reviewers, each as an Rx chain subscribed on the IO scheduler and
 * observed on the Android main thread. A non-empty load of socials, reviewers or coaches chains
 * into loadRequestUsers(). Reviewers and coaches keep their last emitted Resource in a field and
 * feed it back, together with a fresh request, through RxOperatorsKt helpers on the next call.
 * Adding a user takes two requests in order: checkEmail, then addUser only on an empty reply.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.syvino.data.model.NetworkAndConfigData;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;

import app.config.EmailValidator;
import app.feedback.views.FeedbackView;
import app.prefs.PrefStore;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import app.rx.RxOperatorsKt;

import syvino.SyviNoRepository;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.Subscription;

/**
 * Drives the feedback view from SyviNoRepository. Every request goes into one
 * subscription container, so destroy() can cancel them all together. view is null while detached,
 * and most callbacks check isViewDetached() before touching it.
 */
public class SyviNoPresenterImpl implements SyviNoPresenter {
    private final SyviNoRepository repository;
    private FeedbackView view;
    private CompositeSubscription subscriptions;
    /**
     * Source of the access_token sent with server requests and of the SHOULD_MAKE_NETWORK_CALL
     * flag that loadReviewers reads and clears.
     */
    private PrefStore prefStore;
    /**
     * Last Resource emitted to loadCoaches; starts idle and becomes the starting value the next
     * loadCoaches call hands to loadIfIdle.
     */
    private Resource<NetworkAndConfigData> configResource = Resource.idle();
    /**
     * Last Resource emitted to loadReviewers; starts idle and is the starting value for the next
     * loadReviewers call, the same way configResource is for coaches.
     */
    private Resource<List<Reviewer>> reviewersResource = Resource.idle();

    public SyviNoPresenterImpl(PrefStore prefStore, SyviNoRepository repository) {
        this.repository = repository;
        this.prefStore = prefStore;
        subscriptions = new CompositeSubscription();

    }
    private Resource<List<Social>> socialsResource = Resource.idle();

    @Override
    public void detachView() {
        // Only drops the reference; requests already running keep going, and their callbacks skip
        // the view through isViewDetached().
        view = null;
    }

    /**
     * type must not be null, since equals is called on it. Only "email" is validated locally; any
     * other type goes straight to the server check. Example: type "email" with an empty name makes
     * isNameValid show "Name is empty" and return false, && skips the email check, and no request
     * is sent.
     */
    @Override
    public void submitRequestUser(final RequestUser user, final String type) {
        if (type.equals("email")) {
            if (isNameValid(user.getName()) && isEmailValid(user.getEmail())) {
                checkEmail(user, type);
            }
        } else {
            checkEmail(user, type);
        }

    }

    /**
     * Asks the server about this email, sending the stored access token. An empty reply means no
     * objection and leads to addUser; any other reply is shown as the failure text and ends the
     * flow there.
     */
    private void checkEmail(final RequestUser user, final String type) {
        Subscription subscription = repository.getRequestMessage(user.getEmail(), prefStore.getString("access_token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        showGenericError();
                    }

                    @Override
                    public void onNext(String s) {
                        if (s.equals("")) {
                            if (!isViewDetached()) view.showFailure(null);
                            // Called even if the view has detached, so the add request still goes
                            // out after the screen is gone.
                            addUser(user, type);
                        } else {
                            if (!isViewDetached()) view.showFailure(s);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Second request of the add flow. The integer reply picks the view call: 1002 shows "Email is
     * already added", 1001 the maximum-reviewers state, 1004 the added user; any other value shows
     * nothing. Errors show the generic message without a Crashlytics record, unlike checkEmail.
     */
    private void addUser(final RequestUser user, final String type) {
        Subscription subscription = repository.requestFeedback(user, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showGenericError();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Checked once up front, so no branch below can reach a null view.
                        if (isViewDetached()) return;
                        if (integer == 1002) {
                            view.showFailure("Email is already added");
                        } else if (integer == 1001) {
                            view.showMaxReviewersReached();
                        } else if (integer == 1004) {
                            view.showRequestUserAdded(user);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Hides progress on completion rather than per list; this is how the coaches load ends its
     * spinner when its coach list is non-empty.
     */
    @Override
    public void loadRequestUsers() {
        Subscription subscription = repository.fetchRequestUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RequestUser>>() {
                    @Override
                    public void onCompleted() {
                        if (!isViewDetached()) view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        showGenericError();
                    }

                    @Override
                    public void onNext(List<RequestUser> requestUsers) {
                        if (!isViewDetached()) view.showRequestUsers(requestUsers);
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Uses view without a null check, so the "email" path of submitRequestUser needs an attached
     * view, and name must be non-null. A valid name calls showToast(null).
     */
    private boolean isNameValid(String name) {
        if (name.isEmpty()) {
            view.showToast("Name is empty");
            return false;
        } else {
            view.showToast(null);
            return true;
        }
    }

    /**
     * Empty is tested before format so a blank address gets its own message. Failures go through
     * showFailure, whereas a bad name goes through showToast.
     */
    private boolean isEmailValid(String email) {
        if (email.isEmpty()) {
            view.showFailure("Email is empty");
            return false;
        } else if (!EmailValidator.isValid(email)) {
            view.showFailure("Email is not valid");
            return false;
        }
        return true;
    }

    @Override
    public void attachView(FeedbackView view) {
        this.view = view;
    }

    /**
     * Callbacks run on the main thread after a request returns, possibly after detachView, so they
     * consult this before most view calls.
     */
    public boolean isViewDetached() {
        return view == null;
    }

    /**
     * Shared by several onError handlers; does nothing while detached.
     */
    private void showGenericError() {
        if (!isViewDetached()) {
            view.showMessage("Something went wrong", 0);
        }
    }

    /**
     * Progress is shown before subscribing and hidden in onCompleted or at the end of onError. The
     * three string ids and forceRefresh are passed to the repository unchanged.
     */
    @Override
    public void fetchSocials(String coachId, String setId, String networkId, boolean forceRefresh) {
        if (!isViewDetached()) {
            view.showProgress();
        }
        Subscription subscription = repository.fetchSocials(coachId, setId, networkId, forceRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Social>>() {
                    @Override
                    public void onCompleted() {
                        if (!isViewDetached()) view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        // Branch order matters: every connection exception listed next is a
                        // subclass of IOException, so testing IOException first would turn them
                        // into "Something went wrong". Only those connection failures show "No
                        // Connection"; every other branch shows the same generic text.
                        if (throwable instanceof HttpException) {
                            if (!isViewDetached()) {
                                view.showMessage("Something went wrong", -1);
                            }
                        } else if (throwable instanceof ConnectException || throwable instanceof SocketException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException || throwable instanceof SSLException) {
                            if (!isViewDetached()) {
                                view.showMessage("No Connection", -1);
                            }
                        } else if (throwable instanceof IOException) {
                            if (!isViewDetached()) {
                                view.showMessage("Something went wrong", -1);
                            }
                        } else {
                            if (!isViewDetached()) {
                                view.showMessage("Something went wrong", -1);
                            }
                        }
                        // Runs after whichever message branch was taken, so progress ends on every
                        // error.
                        if (!isViewDetached()) {
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onNext(List<Social> socials) {
                        // An empty list shows nothing and skips loadRequestUsers; progress still
                        // ends in onCompleted.
                        if (socials.size() > 0) {
                            if (!isViewDetached()) {
                                view.showSocials(socials);
                            }
                            loadRequestUsers();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Tells the view only when the server returns exactly 1; any other integer leaves it
     * unchanged. Errors are recorded and shown as the generic message.
     */
    @Override
    public void removeRequestUser(final RequestUser requestUser, boolean isCoral) {
        Subscription subscription = repository.deleteRequestsFor(requestUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        showGenericError();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 1 && !isViewDetached()) {
                            view.showRequestUserRemoved(requestUser);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Guarded by the null and unsubscribed checks, so clear() runs only on a live container.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    /**
     * Like fetchSocials, but reads the socials the repository has stored instead of requesting
     * them; a non-empty list is shown and chains into loadRequestUsers.
     */
    @Override
    public void loadSavedSocials() {
        if (!isViewDetached()) {
            view.showProgress();
        }
        Subscription subscription = repository.loadSocials()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Social>>() {
                    @Override
                    public void onCompleted() {
                        if (!isViewDetached()) view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(List<Social> socials) {
                        if (socials.size() > 0) {
                            if (!isViewDetached()) view.showSocials(socials);
                            loadRequestUsers();
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * When SHOULD_MAKE_NETWORK_CALL is set, the repository is marked as refreshing and the same
     * flag is passed as the force argument to loadIfIdleOrForced. The chain starts from the stored
     * reviewersResource; each emitted Resource is stored and then handled by its state: idle is
     * ignored, loading shows progress, success shows reviewers, and anything else is treated as an
     * error.
     */
    @Override
    public void loadReviewers() {
        if (prefStore.getBoolean("SHOULD_MAKE_NETWORK_CALL")) {
            repository.markRefreshing();
        }
        // startWith emits Resource.loading() before the request is subscribed, so progress shows
        // as soon as this upstream is used.
        rx.Observable<Resource<List<Reviewer>>> freshUpstream = repository.fetchReviewersCached(prefStore.getString("access_token"))
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Resource.loading());
        // Observable.just wraps the current stored state, so the operator receives whatever the
        // previous call left in reviewersResource.
        Subscription subscription = rx.Observable.just(reviewersResource)
                .compose(RxOperatorsKt.loadIfIdleOrForced(freshUpstream, prefStore.getBoolean("SHOULD_MAKE_NETWORK_CALL")))
                .subscribe(new Subscriber<Resource<List<Reviewer>>>() {
                    @Override
                    public void onCompleted() {
                        if (!isViewDetached()) {
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        if (!isViewDetached()) {
                            view.hideProgress();
                            view.showError("Something went wrong");
                        }
                    }

                    @Override
                    public void onNext(Resource<List<Reviewer>> listResource) {
                        // Stored before any check, idle and error states included, so the next
                        // call starts from exactly what was last seen.
                        reviewersResource = listResource;
                        if (reviewersResource.isIdle()) {
                            return;
                        }
                        if (reviewersResource.isLoading()) {
                            if (!isViewDetached()) view.showProgress();
                        } else if (reviewersResource.isSuccess()) {
                            // Cleared only on success; after an error the flag stays set and the
                            // next call passes force again.
                            prefStore.putBoolean("SHOULD_MAKE_NETWORK_CALL", false);
                            // An empty list shows no reviewers and does not load request users.
                            if (listResource.getData().size() > 0) {
                                // a leading entry with this address is a placeholder, not a real reviewer
                                if (listResource.getData().get(0).getReviewer_email().equals("email.com")) {
                                    listResource.getData().remove(0);
                                }
                                if (!isViewDetached()) view.showReviewers(listResource.getData());
                                loadRequestUsers();
                            }

                        } else {
                            // From here the view is attached. Unauthorized HTTP errors go to
                            // showAuthError, other HTTP errors show the server's body, FatalError
                            // shows "No Connection", and any other error shows its own message.
                            if (isViewDetached()) return;
                            view.hideProgress();
                            ApiError error = reviewersResource.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) view.showAuthError();
                                } else {
                                    if (!isViewDetached()) {
                                        String errorBody = httpError.getErrorBody();
                                        // Falls back to the error's message only when the response
                                        // body is null.
                                        view.showMessage(errorBody == null ? error.getMessage() : errorBody, 0);
                                    }
                                }
                            } else {
                                if (error instanceof FatalError) {
                                    if (!isViewDetached()) {
                                        view.showError("No Connection");
                                    }
                                } else {
                                    view.showMessage(error.getMessage(), 0);
                                }
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Same Resource pattern as loadReviewers but through loadIfIdle with no force flag, so there
     * is no preference to set or clear.
     */
    @Override
    public void loadCoaches() {

        rx.Observable<Resource<NetworkAndConfigData>> freshUpstream = repository.fetchNetworkAndConfig(prefStore.getString("access_token"))
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Resource.loading());
        Subscription subscription = rx.Observable.just(configResource)
                .compose(RxOperatorsKt.loadIfIdle(freshUpstream))
                .subscribe(new Subscriber<Resource<NetworkAndConfigData>>() {
                    // Progress is not hidden here; the success branch below and loadRequestUsers
                    // end it.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        if (!isViewDetached()) {
                            view.hideProgress();
                            view.showError("Something went wrong");
                        }
                    }

                    @Override
                    public void onNext(Resource<NetworkAndConfigData> networkAndConfigDataResource) {

                        // Stored first, as in loadReviewers, so the next loadCoaches starts from
                        // this state.
                        configResource = networkAndConfigDataResource;
                        if (configResource.isIdle()) {
                            return;
                        }
                        if (configResource.isLoading()) {
                            if (!isViewDetached()) view.showProgress();
                        } else if (configResource.isSuccess()) {
                            if (!isViewDetached()) {
                                // Coaches are shown even when the list is empty; only the branch
                                // below depends on its size.
                                view.showCoaches(configResource.getData().getNetwork().getCoaches());
                            }
                            // A non-empty list hands progress to loadRequestUsers, which hides it
                            // on completion; an empty one hides it directly.
                            if (configResource.getData().getNetwork().getCoaches().size() > 0) {
                                loadRequestUsers();
                            } else if (!isViewDetached()) {
                                view.hideProgress();
                            }
                        } else {
                            // Error handling matches loadReviewers: auth errors, server body or
                            // message, and FatalError as "No Connection".
                            if (isViewDetached()) return;
                            view.hideProgress();
                            ApiError error = configResource.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        String errorBody = httpError.getErrorBody();
                                        view.showMessage(errorBody == null ? error.getMessage() : errorBody, 0);
                                    }
                                }
                            } else {
                                if (error instanceof FatalError) {
                                    if (!isViewDetached()) {
                                        view.showError("No Connection");
                                    }
                                } else {
                                    view.showMessage(error.getMessage(), 0);
                                }
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
