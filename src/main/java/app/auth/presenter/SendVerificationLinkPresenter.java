/*
 * Sends a verification link for an email address and reports progress to an attached
 * VerificationLinkView. sendVerificationLink runs the repository call as a Resource stream that
 * starts with loading, and each emission goes straight to the view. Nothing is stored, so a view
 * attached after the result arrives sees none of it. Subscriptions are collected so destroy can
 * clear them.
 */
package app.auth.presenter;

import com.prilelia.resume.data.model.model.Status;

import app.presentation.VerificationLinkPresenter;
import app.presentation.VerificationLinkView;

import subscription.impl.CompositeSubscription;

import app.repository.UserRepository;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import app.rx.RxOperatorsKt;

import scheduler.SchedulerProvider;

public class SendVerificationLinkPresenter implements VerificationLinkPresenter {
    /**
     * Null while detached; both callbacks check it before any call.
     */
    VerificationLinkView view;
    private final UserRepository api;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private final SchedulerProvider schedulers;

    public SendVerificationLinkPresenter(UserRepository api, SchedulerProvider schedulers) {
        this.api = api;
        this.schedulers = schedulers;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(VerificationLinkView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void sendVerificationLink(String email) {
        // The call runs on the io scheduler and results arrive on the ui scheduler, with a loading
        // Resource emitted first.
        Subscription subscription = api.sendVerificationLink(email)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Observable.just(Resource.loading()))
                .subscribe(new Subscriber<Resource<Status>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors that end the stream get only a generic "Error" toast, with no
                        // logging.
                        if (SendVerificationLinkPresenter.this.view == null) return;
                        SendVerificationLinkPresenter.this.view.showToast("Error");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Resource<Status> result) {
                        // Idle is ignored, and loading only shows the loading state.
                        if (view == null) return;
                        if (result.isIdle()) return;
                        if (result.isLoading()) {
                            view.showLoading();
                            return;
                        }
                        if (result.isSuccess()) {
                            // The view gets the boolean status from the response.
                            view.setLinkSent(result.getData().isStatus());
                            return;
                        }
                        // An HttpError shows its body, or its message when the body is null; every
                        // other error shows its message.
                        ApiError error2 = result.getError();
                        if (error2 instanceof HttpError) {
                            HttpError httpError = (HttpError) error2;
                            if (httpError.getErrorBody() != null) {
                                view.showToast(httpError.getErrorBody());
                            } else {
                                view.showToast(error2.getMessage());
                            }
                        } else if (error2 instanceof FatalError) {
                            view.showToast(error2.getMessage());
                        } else {
                            view.showToast(error2.getMessage());
                        }
                    }
                });

        subscriptions.add(subscription);
    }
}
