package app.auth.presenter;

import com.prilelia.resume.data.model.model.Status;

import contract.VerificationLinkPresenter;
import app.presentation.VerificationLinkView;

import subscription.impl.b_2;

import repository.UserRepository;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.c_2;
import rx.d_2;
import rx.j_2;

import rxutil.RxOperatorsKt;

import scheduler.SchedulerProvider;

/**
 * Sends a verification link. Results are not stored and attachView renders nothing, so a view
 * attached after a response never sees it.
 */
public class SendVerificationLinkPresenter implements VerificationLinkPresenter {
    VerificationLinkView view;
    private final UserRepository api;
    private b_2 subscriptions = new b_2();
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
            subscriptions.b();
        }
    }

    @Override
    public void sendVerificationLink(String email) {
        j_2 subscription = api.sendVerificationLink(email)
                .d(RxOperatorsKt.resourceTransformer())
                .d(RxOperatorsKt.errorTransformer())
                .X(schedulers.io())
                .H(schedulers.ui())
                .S(c_2.z(Resource.loading()))
                .T(new d_2<Resource<Status>>() {
                    @Override
                    public void onError(Throwable e) {
                        SendVerificationLinkPresenter.this.view.showToast("Error");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Resource<Status> result) {
                        // Idle is ignored, and loading only dismisses the dialog; no progress
                        // state is shown.
                        if (result.isIdle()) return;
                        if (result.isLoading()) {
                            view.dismissDialog();
                            return;
                        }
                        if (result.isSuccess()) {
                            // The server's status flag is passed on, so a successful call can
                            // still report the link as not sent.
                            view.setLinkSent(result.getData().isStatus());
                            return;
                        }
                        ApiError error2 = result.getError();
                        // Only HTTP errors can show the server's body; fatal and other errors both
                        // toast the message.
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

        subscriptions.a(subscription);
    }
}
