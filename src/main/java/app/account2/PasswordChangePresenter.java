/*
 * Drives the password-change screen. updatePassword sends the current and new password with a
 * token and forwards each state to the view. Every emitted state is kept in response, so a result
 * that arrives while no view is attached is replayed by attachView, which maps it to the same view
 * calls and then resets it to idle. Unauthorized errors go to showAuthError. Status 422 or 403,
 * and any error that is neither HTTP nor fatal, go to showApiError. The rest become a plain
 * message.
 */
package app.account2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.MessageResult;
import com.prilelia.resume.rest.ApiInterface;

import app.rx.RxOperatorsKt;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import app.network.ApiClient;
import app.config.ApiEndpoints;

import rx.Subscription;

public class PasswordChangePresenter implements PasswordChangeContract {

	PasswordChangeView view;
	/**
	 * Latest emitted state; idle means nothing is pending to show on attach.
	 */
	Resource<MessageResult> response = Resource.idle();
  private Subscription subscription;

  @Override
	public void detachView() {
		view = null;
	}

	@Override
	public void attachView(PasswordChangeView view) {
		this.view = view;

		if (response.isIdle()) {
			return;
		}
		// Loading is not reset, so progress is shown again on every attach until the request
		// finishes.
		if (response.isLoading()) {
			view.showProgress();
		} else if (response.isSuccess()) {
			view.showPasswordChanged(response.getData().getMessage());
			response = Resource.idle();
		} else {
			ApiError error = response.getError();
			if (error instanceof HttpError) {
				HttpError errorObj = (HttpError) error;
				if (errorObj.isUnauthorized()) {
					view.showAuthError();
				} else if (errorObj.getStatusCode() == 422
								|| errorObj.getStatusCode() == 403 ) {
					view.showApiError(error);
				} else {
					//only do this in error case, not in success case
					if (errorObj.getErrorBody() != null)
						view.showMessage(errorObj.getErrorBody());
					else
						view.showMessage(error.getMessage());
				}
			} else if (error instanceof FatalError) {
				view.showMessage(error.getMessage());
			} else {
				view.showApiError(error);
			}
			// Reset after showing, so the same error is not repeated on the next attach.
			response = Resource.idle();
		}
	}

	@Override
	public void destroy() {
    // Only the subscription from the latest updatePassword call is held, so this cancels that one
    // request.
    if (null != subscription && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
	}

	@Override
	public void updatePassword(String token, String currentPassword, String newPassword) {
    // startWith emits loading before the request, which runs on io and delivers on the main
    // thread.
    subscription = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accountsBaseUrl, token)
        .changePassword(currentPassword, newPassword)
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
            view.showMessage("Something went wrong");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
          }

          @Override
          public void onNext(Resource<MessageResult> result) {
            // Stored before the view check. With no view attached, the state stays non-idle and
            // attachView shows it later. With a view attached, success and error reset it to idle
            // below.
            response = result;
            if (result.isIdle() || view == null) {
              return;
            }
            if (result.isLoading()) {
              view.showProgress();
            } else if (result.isSuccess()) {
              view.showPasswordChanged(result.getData().getMessage());
              response = Resource.idle();
            } else {
              response = Resource.idle();
              ApiError error = result.getError();
              if (error instanceof HttpError) {
                HttpError errorObj = (HttpError) error;
                if (errorObj.isUnauthorized()) {
                  view.showAuthError();
                } else if (errorObj.getStatusCode() == 422
                    || errorObj.getStatusCode() == 403) {
                  view.showApiError(error);
                } else{
                  //only do this in error case, not in success case
                  if (errorObj.getErrorBody() != null)
                    view.showMessage(errorObj.getErrorBody());
                  else
                    view.showMessage(error.getMessage());
                }
              } else if (error instanceof FatalError) {
                view.showMessage(error.getMessage());
              } else {
                view.showApiError(error);
              }
            }
          }
        });
	}
}
