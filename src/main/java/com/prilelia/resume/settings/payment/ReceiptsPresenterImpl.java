/*
 * Loads the user's orders and shows them as receipts through an attachable view. The current
 * result lives in receipts, a Resource that goes from idle to loading to success or error.
 * attachView renders whatever it holds, and an idle value starts the first load. Each emitted
 * result overwrites receipts and is rendered only while a view is attached, so a view that
 * attaches later still sees the last result. destroy cancels the held load.
 */
package com.prilelia.resume.settings.payment;

import app.repository.UserRepository;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.settings.ReceiptCover;

import app.rx.RxOperatorsKt;

import app.res.ApiError;
import app.res.Callback2;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import scheduler.SchedulerProvider;

import rx.Subscription;

public class ReceiptsPresenterImpl implements ReceiptsPresenter {

    private final UserRepository api;

    ReceiptsView view;

    /**
     * Starts idle so that the first render triggers loadReceipts.
     */
    Resource<ReceiptCover> receipts = Resource.idle();

    private Subscription subscription;


    public ReceiptsPresenterImpl(UserRepository api) {
        this.api = api;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    @Override
    public void attachView(ReceiptsView view) {
        this.view = view;
        render(view);
    }

    public void loadReceipts() {
        // Loading is prepended after observeOn, so it arrives as soon as the request is
        // subscribed, while the repository result is delivered on the UI scheduler.
        subscription = api.getOrders()
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(new SchedulerProvider().ui())
                .startWith(Resource.loading())
                .subscribe(new rx.Subscriber<Resource<ReceiptCover>>() {
                    @Override
                    public void onNext(Resource<ReceiptCover> r) {
                        // Stored even when no view is attached, so the next attachView renders it.
                        receipts = r;
                        ReceiptsView v = view;
                        if (v == null) {
                            return;
                        }
                        render(v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached for failures that arrive as Rx errors rather than as an error
                        // Resource; they are reported to Crashlytics and shown as a generic
                        // message.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        PaymentView v = view;
                        if (v == null) {
                            return;
                        }
                        v.setLoading(false);
                        view.showError("Something went wrong");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    void render(ReceiptsView v) {
        // Idle means nothing has been requested yet, so rendering starts the load; the load's
        // Loading item then renders again with the spinner on.
        if (receipts.isIdle()) {
            v.setLoading(false);
            loadReceipts();
        } else if (receipts.isLoading()) {
            v.setLoading(true);
        } else if (receipts.isSuccess()) {
            v.setLoading(false);
            v.showReceipts(receipts.getData().getReceipts());
        } else { // error
            v.setLoading(false);
            ApiError error = receipts.getError();
            // For HTTP errors, unauthorized goes to the auth handler; otherwise the server's error
            // body is preferred, with the exception message as the fallback.
            if (error instanceof HttpError) {
                String message;
                if (((HttpError) error).isUnauthorized()) {
                    v.showAuthError();
                } else if ((message = ((HttpError) error).getErrorBody()) != null) {
                    v.showError(message);
                } else {
                    v.showError(error.getMessage());
                }
            } else if (error instanceof FatalError) {
                v.showNoConnection(error.getMessage(), new Callback2() {
                    @Override
                    public void call() {
                        loadReceipts();
                    }
                });
            } else {
                v.showError(error.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        // The null check covers destroy before any load has started.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
