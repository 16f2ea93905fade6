/*
 * Sends a password-change request and turns its outcome into a small integer state shown on a
 * PasswordView. updatePassword subscribes to the repository call with a loading Resource first.
 * Each emission is stored in updateResult and passed to handleStatus, which sets updateState to 1
 * when the returned Status reports true and 2 otherwise, or reports the error. loadPasswordForm
 * sets state 3. attachView redraws the current state and replays the cached Resource only while
 * the state is still 0.
 */
package app.auth.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.Status;

import subscription.impl.CompositeSubscription;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observer;

import app.presentation.BaseView;
import app.presentation.PasswordPresenter;
import app.presentation.PasswordView;

import app.repository.UserRepository;
import scheduler.SchedulerProvider;
import app.rx.RxOperatorsKt;

public class PasswordUpdatePresenter implements PasswordPresenter {
    private final UserRepository api;
    PasswordView view;
    private final SchedulerProvider schedulers;
    private CompositeSubscription subscriptions;
    /**
     * Latest Resource of the update request; it is reset to idle after an error.
     */
    Resource<Status> updateResult = Resource.idle();
    /**
     * 0 before any outcome, 1 for a true status, 2 for a false status and 3 after
     * loadPasswordForm; the value is passed unchanged to showPasswordStrength.
     */
    int updateState = 0;

    public PasswordUpdatePresenter(UserRepository api, SchedulerProvider schedulers) {
        this.api = api;
        this.schedulers = schedulers;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void attachView(PasswordView view) {
        this.view = view;
        view.showPasswordStrength(updateState);

        // Once a nonzero state is set the cached Resource is not replayed, so a reattached view
        // shows only the stored state.
        if(updateState == 0) {
            handleStatus(updateResult);
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    void handleStatus(Resource<Status> res) {
        PasswordView view = this.view;
        if(view == null) return;


        if(res.isIdle()) {

        } else if(res.isLoading()) {
            // The loading emission arrives before any result and shows the loading state.
            view.showLoading();
        } else if(res.isSuccess()) {
            // Reads the stored updateResult rather than res; the two are the same object when this
            // is called from onNext.
            if(updateResult.getData().isStatus()) {
                updateState = 1;
                view.showPasswordStrength(updateState);
            } else {
                updateState = 2;
                view.showPasswordStrength(updateState);
            }
        } else {
            // With the result reset to idle, a later attachView replays nothing for this failed
            // request.
            updateResult = Resource.idle();
            ApiError error = res.getError();

            if(error instanceof HttpError) {
                HttpError err = ((HttpError) error);

                // Unauthorized responses go to showAuthError; other HTTP errors show the response
                // body, or the message when the body is null.
                if(err.isUnauthorized()) {
                    view.showAuthError();
                } else {
                    String msg = err.getErrorBody();
                    view.showToast(msg == null ? error.getMessage() : msg);
                }

            } else if(error instanceof FatalError) {
                view.showToast(error.getMessage());
            } else {
               view.showToast(error.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        if(!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void loadPasswordForm() {
        // The state is set even without a view, so the next attachView shows it.
        updateState = 3;
        PasswordView view = this.view;
        if(view == null) return;
        view.showPasswordStrength(updateState);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, String confirmPassword) {
        // Retry, then Resource wrapping, with io and ui taken from the injected SchedulerProvider;
        // startWith emits loading first so handleStatus shows the loading state before the result.
        api.updatePassword(oldPassword, newPassword, confirmPassword)
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.<Status>loading())
                .subscribe(new Observer<Resource<Status>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that are not wrapped into a Resource go to Crashlytics and, if a
                        // view is attached, appear as a generic toast.
                        FirebaseCrashlytics.getInstance().recordException(e);

                        e.printStackTrace();
                        BaseView baseView = PasswordUpdatePresenter.this.view;
                        if(baseView == null) return;
                        baseView.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Status> statusResource) {
                        updateResult = statusResource;
                        handleStatus(updateResult);
                    }
                });
    }
}
