/*
 * Runs the upgrade flow as a single request stream with a shared state record. Callers push
 * request objects into a PublishSubject. The stream splits them by type, runs the matching
 * repository call and records each Loading, success or error result into state before the merged
 * output reaches the subscriber, which re-renders the attached view. render then reads state.step
 * and either updates the view or pushes the next request, giving the chain payment data,
 * verification, user info, customization, completion and a reset back to payment data. An error
 * keeps the failed request so that retries can resend it.
 */
package com.prilelia.resume.settings.payment;

import app.repository.UserRepository;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.PaymentData;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import app.rx.RxOperatorsKt;

import scheduler.SchedulerProvider;

import rx.subjects.PublishSubject;

import subscription.impl.CompositeSubscription;

import rx.functions.Func1;

class UpgradePresenterImpl implements UpgradePresenter {

    final UserRepository api;

    /**
     * Holds the subscription made in the constructor; destroy cancels it, after which pushed
     * requests are no longer processed.
     */
    private CompositeSubscription subscriptions;

    /**
     * PublishSubject delivers only to current subscribers, which is why the constructor subscribes
     * to it right away.
     */
    private PublishSubject<PaymentRequest> subject =
            PublishSubject.create();

    /**
     * Null while detached; results still update state and are rendered on the next attach.
     */
    UpgradeView view;

    /**
     * One state is shared by all four request kinds, so whichever result arrives last decides what
     * render shows.
     */
    PaymentState state = new PaymentState();

    /**
     * Idle is ignored; an error also stores the request so that the retry callbacks in render can
     * push it again. The other three result handlers follow the same pattern.
     */
    private void onPaymentDataResult(PaymentDataRequest request, Resource<PaymentData> v) {
        if (v.isIdle()) {

        } else if (v.isLoading()) {
            state.step = PaymentState.LOADING;
        } else if (v.isSuccess()) {
            state.step = PaymentState.PAYMENT_DATA_SUCCESS;
            state.paymentData = v.getData();
        } else { // error
            state.step = PaymentState.ERROR;
            state.error = v.getError();
            state.pendingRequest = request;
        }
    }

    /**
     * Loading is prepended after observeOn, so it is emitted on the thread that pushed the
     * request, while the repository result arrives on the UI scheduler; doOnNext updates state
     * before the item moves on to the subscriber.
     */
    private rx.Observable loadPaymentData(PaymentDataRequest request) {
        return api.getPaymentData()
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(new SchedulerProvider().ui())
                .startWith(Resource.loading())
                .doOnNext((v) -> {
                    onPaymentDataResult(request, v);
                });
    }

    private rx.Observable flatMapPaymentData(rx.Observable requests) {
        // flatMap lets several payment-data requests run at once, and each keeps its own request
        // object for the error record.
        return requests.flatMap((Func1<PaymentDataRequest, rx.Observable>) this::loadPaymentData);
    }


    private void onCustomizationResult(UserCustomizationRequest request, Resource<UserCustomization> v) {
        if (v.isIdle()) {

        } else if (v.isLoading()) {
            state.step = PaymentState.LOADING;
        } else if (v.isSuccess()) {
            state.step = PaymentState.USER_CUSTOMIZATION_SUCCESS;
            state.customization = v.getData();
        } else { // error
            state.step = PaymentState.ERROR;
            state.error = v.getError();
            state.pendingRequest = request;
        }
    }

    private rx.Observable loadCustomization(UserCustomizationRequest request) {
        return api.getUserCustomization()
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(new SchedulerProvider().ui())
                .startWith(Resource.loading())
                .doOnNext((v) -> {
                    onCustomizationResult(request, v);
                });
    }

    private rx.Observable flatMapCustomization(rx.Observable requests) {
        return requests.flatMap((Func1<UserCustomizationRequest, rx.Observable>) this::loadCustomization);
    }

    private rx.Observable flatMapUserInfo(rx.Observable requests) {
        return requests.flatMap((Func1<UserInfoRequest, rx.Observable>) this::loadUserInfo);
    }

    private void onUserInfoResult(UserInfoRequest request, Resource<UserInfo> v) {
        if (v.isIdle()) {

        } else if (v.isLoading()) {
            state.step = PaymentState.LOADING;
        } else if (v.isSuccess()) {
            state.step = PaymentState.USER_INFO_SUCCESS;
            state.userInfo = v.getData();
        } else { // error
            state.step = PaymentState.ERROR;
            state.error = v.getError();
            state.pendingRequest = request;
        }
    }

    private rx.Observable loadUserInfo(UserInfoRequest request) {
        return api.getUserInfo()
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(new SchedulerProvider().ui())
                .startWith(Resource.loading())
                .doOnNext((v) -> {
                    onUserInfoResult(request, v);
                });
    }

    /**
     * A successful verification stores the returned Status; render then reports it and goes on to
     * fetch user info.
     */
    private void onVerifyResult(VerifyRequest request, Resource<Status> v) {
        if (v.isIdle()) {

        } else if (v.isLoading()) {
            state.step = PaymentState.LOADING;
        } else if (v.isSuccess()) {
            state.step = PaymentState.VERIFIED;
            state.status = v.getData();
        } else { // error
            state.step = PaymentState.ERROR;
            state.error = v.getError();
            state.pendingRequest = request;
        }
    }

    private rx.Observable submitVerification(VerifyRequest request) {
        // The ids come from the VerifyRequest, so a retried request sends the same ids as the
        // failed one.
        return api.verifyPayment(request.paymentId, request.paymentToken)
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(new SchedulerProvider().ui())
                .startWith(Resource.loading())
                .doOnNext((v) -> {
                    onVerifyResult(request, v);
                });
    }

    private rx.Observable flatMapVerification(rx.Observable requests) {
        return requests.flatMap((Func1<VerifyRequest, rx.Observable>) this::submitVerification);
    }

    private rx.Observable combineRequests(rx.Observable requests) {
        // Each ofType branch sees only its own request class, and merge joins their Resource
        // streams into the one output that the subscriber renders.
        return rx.Observable.merge(
                requests.ofType(PaymentDataRequest.class)
                        .compose(paymentDataTransformer()),
                requests.ofType(VerifyRequest.class)
                        .compose(verifyTransformer()),
                requests.ofType(UserInfoRequest.class)
                        .compose(userInfoTransformer()),
                requests.ofType(UserCustomizationRequest.class)
                        .compose(customizationTransformer()));
    }

    private rx.Observable switchToRequests(rx.Observable requests) {
        // publish shares one subscription to the subject among the four branches, so each pushed
        // request is matched by type without subscribing to the subject once per branch.
        return requests.publish((Func1<rx.Observable, rx.Observable>) this::combineRequests);
    }

    private void retryVerification() {
        // Resends the request that failed last; after a verification failure, that is the same
        // VerifyRequest with its ids.
        subject.onNext(state.pendingRequest);
    }

    UpgradePresenterImpl(UserRepository api) {
        this.api = api;
        this.subscriptions = new CompositeSubscription();
        // The emitted Resource is ignored and state is read instead, because doOnNext upstream has
        // already stored it.
        this.subscriptions.add(subject
                .compose(this::switchToRequests)
                .subscribe(new rx.Subscriber<Resource<?>>() {
                    @Override
                    public void onNext(Resource<?> r) {
                        UpgradeView v = view;
                        if (v == null) {
                            return;
                        }
                        render(v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError this subscriber is finished, so requests pushed later are
                        // not processed by this chain.
                        e.printStackTrace();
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
                }));
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void reset() {
        // Sets INIT and then requests payment data; that request's Loading item moves step on to
        // LOADING, so an attached view shows the spinner while the data loads.
        state.step = PaymentState.INIT;
        subject.onNext(new PaymentDataRequest());
    }

    @Override
    public void destroy() {
        // Cancels the shared stream, which also unsubscribes the repository calls that were
        // flatMapped into it.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void attachView(UpgradeView v) {
        // Renders the current step at once, so attaching in INIT starts the first payment-data
        // request.
        this.view = v;
        render(v);
    }

    @Override
    public void verify(String paymentId, String paymentToken) {
        subject.onNext(new VerifyRequest(paymentId, paymentToken));
    }

    void render(UpgradeView v) {
        // Some steps push a further request, so rendering such a step again, as on a new attach,
        // sends that request again.
        switch (state.step) {
            case PaymentState.INIT:
                v.setLoading(false);
                // Example: a new presenter starts at INIT, so the first attach hides the spinner,
                // and this request's Loading item then re-renders with the spinner on.
                subject.onNext(new PaymentDataRequest());
                break;
            case PaymentState.ERROR:
                v.setLoading(false);
                ApiError error = state.error;
                if (error instanceof HttpError) {
                    String message;
                    // The message falls back to the exception message when the response has no
                    // error body; it is used only in the plain-error branch.
                    if ((message = ((HttpError) error).getErrorBody()) == null) {
                        message = error.getMessage();
                    }
                    if (((HttpError) error).isUnauthorized()) {
                        v.showAuthError();
                    } else if (state.pendingRequest instanceof VerifyRequest &&
                            (((HttpError) error).getStatusCode() == 403 || ((HttpError) error).getStatusCode() == 500)) {
                        v.showVerificationFailed(() -> {
                            retryVerification();
                        }, this::reset);
                    } else {
                        v.showError(message);
                    }
                } else if (error instanceof FatalError) {
                    // A fatal error offers a retry, which resends the failed request, whatever its
                    // kind.
                    v.showNoConnection(error.getMessage(), () -> {
                        retryPayment();
                    });
                } else {
                    v.showError(error.getMessage());
                }
                break;
            case PaymentState.LOADING:
                v.setLoading(true);
                break;
            case PaymentState.PAYMENT_DATA_SUCCESS:
                v.setLoading(false);
                v.showPaymentData(state.paymentData);
                break;
            // After verification the flow goes on with user info and then customization, each
            // pushed from here when the step before it succeeds.
            case PaymentState.VERIFIED:
                v.setLoading(false);
                v.showStatus(state.status);
                this.subject.onNext(new UserInfoRequest());
                break;

            case PaymentState.USER_INFO_SUCCESS:
                v.setLoading(false);
                this.subject.onNext(new UserCustomizationRequest());
                break;

            case PaymentState.USER_CUSTOMIZATION_SUCCESS:
                v.setLoading(false);
                // The view is told the flow is finished, and reset then starts over at payment
                // data.
                v.onComplete();
                reset();
                break;
        }
    }

    private void retryPayment() {
        this.subject.onNext(state.pendingRequest);
    }

    /**
     * Mutable record of the flow: step tells render what to show, and the other fields hold the
     * latest data, the latest error and the failed request.
     */
    static class PaymentState {
        // Every request shares the same LOADING step.
        private final static int INIT = 0,
                LOADING = 1,
                PAYMENT_DATA_SUCCESS = 3,
                VERIFIED = 4,
                ERROR = 2,
                USER_INFO_SUCCESS = 5,
                USER_CUSTOMIZATION_SUCCESS = 6;
        /**
         * Step values are compared only in render's switch, so their numeric order has no meaning.
         */
        int step = INIT;
        PaymentData paymentData;
        Status status;

        UserInfo userInfo;
        UserCustomization customization;
        ApiError error;
        /**
         * Set only on error and not cleared on success, so it names the most recent failed
         * request.
         */
        PaymentRequest pendingRequest;
    }

    /**
     * Each transformer exposes a flatMap method as the Transformer that combineRequests composes
     * into its branch.
     */
    private rx.Observable.Transformer<PaymentDataRequest, Resource<PaymentData>>
    paymentDataTransformer() {
        return this::flatMapPaymentData;
    }

    private rx.Observable.Transformer<UserCustomizationRequest, Resource<UserCustomization>>
    customizationTransformer() {
        return this::flatMapCustomization;
    }

    private rx.Observable.Transformer<UserInfoRequest, Resource<UserInfo>>
    userInfoTransformer() {
        return this::flatMapUserInfo;
    }

    private rx.Observable.Transformer<VerifyRequest, Resource<Status>>
    verifyTransformer() {
        return this::flatMapVerification;
    }

    /**
     * Only VerifyRequest carries data; the other request kinds are matched by class alone.
     */
    abstract static class PaymentRequest {
    }

    static class PaymentDataRequest extends PaymentRequest {
    }

    static class VerifyRequest extends PaymentRequest {
        public final String paymentId, paymentToken;

        public VerifyRequest(String paymentId, String paymentToken) {
            this.paymentId = paymentId;
            this.paymentToken = paymentToken;
        }
    }

    static class UserInfoRequest extends PaymentRequest {
    }

    static class UserCustomizationRequest extends PaymentRequest {
    }

}
