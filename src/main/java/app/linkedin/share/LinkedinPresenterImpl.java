/*
 * Drives the LinkedIn share screen by running repository and API calls as Rx streams and pushing
 * each outcome to the attached LinkedinShareView. Callers pair attachView and detachView around
 * the view's lifetime and call destroy at the end. Each request method subscribes at once and adds
 * its subscription to one shared CompositeSubscription, which destroy unsubscribes. fetchSocials
 * reads raw List<Social> values and maps exceptions to fixed error strings, while the other four
 * methods wrap responses with toResource, prepend a loading item and branch on the Resource state.
 * Their error branches share one scheme: unauthorized HTTP errors, HTTP error bodies, FatalError
 * retry dialogs that re-run the same method, and plain messages.
 */
package app.linkedin.share;

import app.repository.UserRepository;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.ReferralLink;
import com.prilelia.resume.data.model.linkedin.LinkedinAccessToken;
import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest;
import com.prilelia.resume.data.model.linkedin.LinkedinPostShareSuccess;
import com.prilelia.resume.data.model.linkedin.LinkedinUser;
import com.prilelia.resume.syvino.data.model.Social;

import app.rx.RxOperatorsKt;

import scheduler.SchedulerProvider;

import subscription.impl.CompositeSubscription;

import syvino.SyviNoRepository;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Every callback checks !isViewDetached() before touching the view. That check means a view is
 * present, so results that arrive after detachView() are dropped instead of reaching a null view.
 */
public class LinkedinPresenterImpl implements LinkedinPresenter {
  private LinkedinShareView view;

  private final UserRepository api;
  private final SyviNoRepository repository;

  /**
   * Shared by every request method; each adds its subscription here, so destroy unsubscribes them
   * together through this one object.
   */
  private CompositeSubscription subscriptions;

  /**
   * Package-private, so instances come from LinkedinPresenterFactory; the view stays null until
   * attachView, so callbacks skip the view until then.
   */
  LinkedinPresenterImpl(UserRepository api, SyviNoRepository repository) {
    this.api = api;
    this.repository = repository;
    this.subscriptions = new CompositeSubscription();
  }

  @Override
  public void detachView() {
    // Clearing the view makes isViewDetached() return true, which every callback reads as "skip
    // the view".
    view = null;
  }

  @Override
  public void attachView(LinkedinShareView view) {
    this.view = view;
  }

  // Returns true when no view is attached.
  public boolean isViewDetached() {
    return view == null;
  }

  @Override
  public void fetchSocials(String userId, String resumeId, String sessionUuid, boolean regenerate) {
    // Progress is shown synchronously before the request starts, and it is hidden again only from
    // onCompleted or onError, never from onNext.
    if (!isViewDetached()) {
      view.showProgress();
    }

    // The second argument is passed straight through as the repository's second parameter.
    // Upstream work is subscribed on the io() scheduler and results arrive on the ui() one, with a
    // new SchedulerProvider made for each.
    rx.Subscription subscription = repository.fetchSocials(userId, resumeId, sessionUuid, regenerate)
        .subscribeOn(new SchedulerProvider().io())
        .observeOn(new SchedulerProvider().ui())
        .subscribe(new rx.Subscriber<List<Social>>() {
          @Override
          public void onCompleted() {
            if (!isViewDetached()) {
              view.hideProgress();
            }
          }

          @Override
          public void onError(Throwable throwable) {
            // Every error is recorded to Crashlytics first, whether or not a view is attached.
            FirebaseCrashlytics.getInstance().recordException(throwable);
            // Branch order matters: ConnectException, SocketException, SocketTimeoutException,
            // UnknownHostException and SSLException are all IOException subclasses, so testing
            // IOException first would turn them into the generic message instead of "No
            // Connection".
            if (throwable instanceof HttpException) {
              if (!isViewDetached()) {
                view.showError("Something went wrong", -1);
              }
            } else if (throwable instanceof ConnectException ||
                throwable instanceof SocketException ||
                throwable instanceof SocketTimeoutException ||
                throwable instanceof UnknownHostException ||
                throwable instanceof SSLException) {
              if (!isViewDetached()) {
                view.showError("No Connection", -1);
              }
            } else if (throwable instanceof IOException) {
              if (!isViewDetached()) {
                view.showError("Something went wrong", -1);
              }
            } else {
              if (!isViewDetached()) {
                view.showError("Something went wrong", -1);
              }
            }
            // Progress is hidden after the message, on every error path.
            if (!isViewDetached()) {
              view.hideProgress();
            }
          }

          @Override
          public void onNext(List<Social> result) {
            // An empty list shows nothing and leaves whatever the view already displays; a result
            // of size 0 only leads to hideProgress in onCompleted.
            if (result.size() > 0 && !isViewDetached()) {
              view.showSocialAccounts(result);
            }
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void destroy() {
    // Guarded so a second destroy call does not unsubscribe the composite again.
    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }

  @Override
  public void getLinkedinAccessToken(String grantType, String code, String clientID, String redirectUri, String clientSecret) {

    // startWith sits after observeOn, so its Resource.loading() item is emitted synchronously on
    // the calling thread at subscribe time, before any result from toResource arrives on the ui()
    // scheduler.
    rx.Subscription subscription = api.getLinkedinAccessToken(grantType, code, clientID, redirectUri, clientSecret)
        .compose(RxOperatorsKt.toResource())
        .subscribeOn(new SchedulerProvider().io())
        .observeOn(new SchedulerProvider().ui())
        .startWith(Resource.loading())
        .subscribe(new rx.Subscriber<Resource<LinkedinAccessToken>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Reached only when the stream itself fails rather than emitting an error Resource;
            // the view gets showFailure alone.
            if (!isViewDetached()) {
              view.showFailure();
            }
          }

          @Override
          public void onNext(Resource<LinkedinAccessToken> resource) {
            // Idle resources are ignored; every other state leads to exactly one of the branches
            // below.
            if (!resource.isIdle()) {
              // hideProgress runs before showProgress, so the view receives a hide and then a show
              // for the loading item.
              if (resource.isLoading()) {
                if (!isViewDetached()) {
                  view.hideProgress();
                  view.showProgress();
                }
              } else if (resource.isSuccess()) {
                if (!isViewDetached()) {
                  // Only the access token string from the response reaches the view, and progress
                  // is hidden after it is delivered.
                  view.showAccessToken(resource.getData().getAccessToken());
                  view.hideProgress();
                }
              } else {
                if (!isViewDetached()) {
                  view.hideProgress();
                  // An error Resource whose error is null only hides progress and shows nothing
                  // else.
                  if (resource.getError() != null) {
                    ApiError err = resource.getError();
                    if (err instanceof HttpError) {
                      HttpError error = (HttpError) err;
                      if (error.isUnauthorized()) {
                        view.showAuthError();
                      } else {
                        String errorBody = error.getErrorBody();
                        // The server's error body takes precedence over the exception message:
                        // with a body of "x" the view shows "x", and with a null body it shows
                        // err.getMessage().
                        String message = errorBody == null ? err.getMessage() : errorBody;
                        view.showMessage(message);
                      }
                    } else if (err instanceof FatalError) {
                      // The retry callback calls this method again with the same five arguments,
                      // which starts a fresh subscription and adds it to subscriptions.
                      view.showRetryDialog(err.getMessage(), () -> {
                        getLinkedinAccessToken(grantType, code, clientID, redirectUri, clientSecret);
                      });
                    } else {
                      view.showMessage(err.getMessage());
                    }
                  }
                }
              }
            }
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void getReferralLink() {
    // Same pipeline shape as getLinkedinAccessToken: an immediate loading item, then the Resource
    // that toResource builds from the API result.
    rx.Subscription subscription = api.getReferralLink()
        .compose(RxOperatorsKt.toResource())
        .subscribeOn(new SchedulerProvider().io())
        .observeOn(new SchedulerProvider().ui())
        .startWith(Resource.loading())
        .subscribe(new rx.Subscriber<Resource<ReferralLink>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Resource<ReferralLink> resource) {
            if (!resource.isIdle()) {
              // Unlike the access-token and share flows, loading here calls showProgress without a
              // preceding hideProgress.
              if (resource.isLoading()) {
                if (!isViewDetached())
                  view.showProgress();
              } else if (resource.isSuccess()) {
                if (!isViewDetached()) {
                  // The whole ReferralLink object is handed to the view, not a single field of it.
                  view.showReferralLink(resource.getData());
                  view.hideProgress();
                }
              } else {
                if (!isViewDetached()) {
                  view.hideProgress();
                  if (resource.getError() != null) {
                    ApiError err = resource.getError();
                    if (err instanceof HttpError) {
                      HttpError error = (HttpError) err;
                      if (error.isUnauthorized()) {
                        view.showAuthError();
                      } else {
                        String errorBody = error.getErrorBody();
                        String message = errorBody == null ? err.getMessage() : errorBody;
                        view.showMessage(message);
                      }
                    } else if (err instanceof FatalError) {
                      // Retry re-runs getReferralLink with no arguments, adding a new subscription
                      // each time the dialog's callback fires.
                      view.showRetryDialog(err.getMessage(), () -> {
                        getReferralLink();
                      });
                    } else {
                      view.showMessage(err.getMessage());
                    }
                  }
                }
              }
            }
          }
        });
    subscriptions.add(subscription);
  }

  @Override
  public void getUserID(String accessToken) {
    // The raw token gets a "Bearer " prefix, so a token "abc" is sent as "Bearer abc".
    rx.Subscription subscription = api.getUserID("Bearer " + accessToken)
        .compose(RxOperatorsKt.toResource())
        .subscribeOn(new SchedulerProvider().io())
        .observeOn(new SchedulerProvider().ui())
        .startWith(Resource.loading())
        .subscribe(new rx.Subscriber<Resource<LinkedinUser>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // A stream failure hides progress first and then calls showFailure.
            if (!isViewDetached()) {
              view.hideProgress();
              view.showFailure();
            }
          }

          @Override
          public void onNext(Resource<LinkedinUser> resource) {
            if (!resource.isIdle()) {
              if (resource.isLoading()) {
                if (!isViewDetached())
                  view.showProgress();
              } else if (resource.isSuccess()) {
                if (!isViewDetached()) {
                  // Only the user's id string is passed on to the view.
                  view.showUserId(resource.getData().getId());
                  view.hideProgress();
                }
              } else {
                if (!isViewDetached()) {
                  view.hideProgress();
                  if (resource.getError() != null) {
                    ApiError err = resource.getError();
                    if (err instanceof HttpError) {
                      HttpError error = (HttpError) err;
                      if (error.isUnauthorized()) {
                        view.showAuthError();
                      } else {
                        String errorBody = error.getErrorBody();
                        String message = errorBody == null ? err.getMessage() : errorBody;
                        view.showMessage(message);
                      }
                    } else if (err instanceof FatalError) {
                      view.showRetryDialog(err.getMessage(), () -> {
                        // Retry reuses the unprefixed accessToken, so the "Bearer " prefix is
                        // added once per call rather than stacked.
                        getUserID(accessToken);
                      });
                    } else {
                      view.showMessage(err.getMessage());
                    }
                  }
                }
              }
            }
          }
        });
    subscriptions.add(subscription);
  }

  @Override
  public void shareLinkedinPost(String accessToken, LinkedinPostRequest data) {
    // Same "Bearer " prefixing as getUserID; data goes unchanged to the API's shareLinkedinPost.
    rx.Subscription subscription = api.shareLinkedinPost("Bearer " + accessToken, data)
        .compose(RxOperatorsKt.toResource())
        .subscribeOn(new SchedulerProvider().io())
        .observeOn(new SchedulerProvider().ui())
        .startWith(Resource.loading())
        .subscribe(new rx.Subscriber<Resource<LinkedinPostShareSuccess>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if (!isViewDetached()) {
              // A stream failure shows the generic message with code -1, then hides progress.
              view.showError("Something went wrong", -1);
              view.hideProgress();
            }
          }

          @Override
          public void onNext(Resource<LinkedinPostShareSuccess> resource) {
            if (!resource.isIdle()) {
              if (resource.isLoading()) {
                if (!isViewDetached()) {
                  view.hideProgress();
                  view.showProgress();
                }
              } else if (resource.isSuccess()) {
                if (!isViewDetached()) {
                  // On success the view only gets showPostSuccess; the response data is not read.
                  view.hideProgress();
                  view.showPostSuccess();
                }
              } else {
                if (!isViewDetached()) {
                  view.hideProgress();
                  if (resource.getError() != null) {
                    ApiError err = resource.getError();
                    if (err instanceof HttpError) {
                      HttpError error = (HttpError) err;
                      if (error.isUnauthorized()) {
                        view.showAuthError();
                      } else {
                        String errorBody = error.getErrorBody();
                        String message = errorBody == null ? err.getMessage() : errorBody;
                        view.showMessage(message);
                      }
                    } else if (err instanceof FatalError) {
                      view.showRetryDialog(err.getMessage(), () -> {
                        // The retry callback captures the same token and request object, so a
                        // retried share sends the same data.
                        shareLinkedinPost(accessToken, data);
                      });
                    } else {
                      view.showMessage(err.getMessage());
                    }
                  }
                }
              }
            }
          }
        });
    subscriptions.add(subscription);
  }
}
