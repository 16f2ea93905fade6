/*
 * Drives the name-change screen. updateName sends the new first and last name with a token and
 * pushes loading, success or error states to the attached view as they arrive. attachView also
 * replays stored image-upload or picture-removal results, resetting each to idle after showing it
 * so it appears once. The view may be detached at any time, so the request callbacks check it for
 * null. destroy clears the tracked request subscriptions.
 */
package app.account2;

import app.repository.UserRepository;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.UploadImageResponse;
import com.prilelia.resume.data.model.model.MessageResult;
import com.prilelia.resume.rest.ApiInterface;

import app.rx.RxOperatorsKt;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import app.network.ApiClient;
import app.config.ApiEndpoints;

import subscription.impl.CompositeSubscription;

import rx.Subscription;

public class NameChangePresenter implements NameChangeContract {

	NameChangeView view;
  /**
   * Last known outcome of an image upload; idle means there is nothing to replay on attach.
   */
  Resource<UploadImageResponse> imageUploadResult = Resource.idle();
  /**
   * Last known outcome of a picture removal, replayed on attach like the upload result.
   */
  Resource<MessageResult> messageResult = Resource.idle();
	final UserRepository repository;
	private CompositeSubscription subscription;

  public NameChangePresenter(UserRepository repository) {
    this.repository = repository;
    subscription = new CompositeSubscription();
  }

  @Override
	public void detachView() {
		view = null;
	}

	@Override
	public void attachView(NameChangeView view) {
		this.view = view;

    // A request in flight in either slot only shows progress; nothing is reset, so a later attach
    // sees it again.
    if (imageUploadResult.isLoading() || messageResult.isLoading()) {
      view.showUploadProgress();
      return;
    }

    // Upload success is checked before removal success, so if both are stored only the upload
    // message is shown on this attach.
    if (imageUploadResult.isSuccess()) {
      view.showPictureUploaded(imageUploadResult.getData().getMessage());
      imageUploadResult = Resource.idle();
      return;
    } else if (messageResult.isSuccess()) {
      view.showPictureRemoved(messageResult.getData().getMessage());
      messageResult = Resource.idle();
      return;
    }

    // Neither slot is loading or successful past this point, so any non-idle slot is handled as an
    // error.
    if (imageUploadResult.isIdle() && messageResult.isIdle()) {
      return;
    }

    final ApiError error;
    // A removal error takes priority, and only that slot is reset, so an upload error left in the
    // other slot is shown on the next attach.
    if (!messageResult.isIdle()) {
      error = messageResult.getError();
      messageResult = Resource.idle();
    } else {
      error = imageUploadResult.getError();
      imageUploadResult = Resource.idle();
    }
    // Unauthorized responses go to the auth handler; other HTTP errors prefer the response body
    // and fall back to the error message when the body is null.
    if (error instanceof HttpError) {
      HttpError errorObj = (HttpError) error;
      if (errorObj.isUnauthorized()) {
        view.showAuthError();
      } else {
        //only do this in error case, not in success case
        String errorString = errorObj.getErrorBody();
        view.showErrorMessage(errorString == null ? error.getMessage() : errorString);
      }
    } else {
      view.showErrorMessage(error.getMessage());
    }
	}


	@Override
	public void destroy() {
    if (null != this.subscription && !this.subscription.isUnsubscribed()) {
      this.subscription.clear();
    }
	}

	@Override
	public void updateName(String token, String firstName, String lastName) {
    // The request runs on the io scheduler and results arrive on the main thread. startWith emits
    // the loading state first, so the view shows progress before any response. The subscription
    // goes into the composite so destroy can cancel it.
    Subscription subscription = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accountsBaseUrl, token)
        .changeName(firstName, lastName)
        .compose(RxOperatorsKt.toResource())
        .compose(RxOperatorsKt.mapErrors())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .startWith(Resource.loading())
        .subscribe(new rx.Subscriber<Resource<MessageResult>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // The failure is still printed and recorded when no view is attached; only the user
            // message is skipped.
            if (null == view) {
              return;
            }
            view.showMessage("Something went wrong");
          }

          @Override
          public void onNext(Resource<MessageResult> result) {
            if (null == view) {
              return;
            }
            // An idle state carries nothing to show.
            if (result.isIdle()) {
              return;
            }
            if (result.isLoading()) {
              view.showLoading();
            } else if (result.isSuccess()) {
              view.showSuccess();
            } else {
              ApiError error = result.getError();
              if (error instanceof HttpError) {
                HttpError errorObj = (HttpError) error;
                if (errorObj.isUnauthorized()) {
                  view.showAuthError();
                } else {
                  String errorString = errorObj.getErrorBody();
                  view.showMessage(errorString == null ? error.getMessage() : errorString);
                }
              } else if (error instanceof FatalError) {
                view.showMessage(error.getMessage());
              }
            }
          }
        });

    this.subscription.add(subscription);
	}
}
