/*
 * Drives the agreement screen through two separate request flows: one fetches the agreement
 * document, the other sends a click-tracking event and shows the message the server returns. Each
 * flow builds an RxJava stream that starts with a loading Resource, runs the repository call on
 * the io scheduler and delivers results on the ui scheduler. It then hands the flow's stored
 * Resource and that stream to loadIfIdle. Each emitted Resource is written back into the flow's
 * own field before the attached view renders it, and every subscription goes into one composite
 * that destroy unsubscribes.
 */
package app.auth.presenter;

import static app.rx.RxOperatorsKt.toResource;
import static app.rx.RxOperatorsKt.loadIfIdle;
import static app.rx.RxOperatorsKt.mapErrors;

import app.config.ApiEndpoints;
import app.repository.UserRepository;
import app.presentation.AgreementView;
import app.presentation.CoverDetailView;
import app.res.Resource;
import scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.Agreement;
import com.prilelia.resume.data.model.model.AgreementAcceptanceResponse;
import subscription.impl.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

/**
 * Presenter for the account agreement screen. loadAgreement fetches the agreement text, and
 * trackAgreementClick reports the agreement click and shows the returned message. Each method keeps its own
 * Resource state.
 */
public class AgreementPresenter implements CoverDetailView {

    private final UserRepository service;
    private final SchedulerProvider schedulers;
    AgreementView view;
    /**
     * Starts idle and is overwritten by each item loadAgreement receives; its value at call time
     * is what loadIfIdle sees.
     */
    Resource<Agreement> agreementState = Resource.idle();
    /**
     * Starts idle and is replaced by each item trackAgreementClick receives.
     */
    Resource<AgreementAcceptanceResponse> acceptanceState = Resource.idle();
    int attempts = 0;
    private CompositeSubscription subscriptions;

    public AgreementPresenter(UserRepository service, SchedulerProvider schedulers) {
        this.service = service;
        this.schedulers = schedulers;

        // One composite per presenter collects the subscriptions from both flows so destroy can
        // end them together.
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Only the reference is dropped; requests already running keep going and keep updating the
        // stored state, which the onNext handlers guard with a null check before rendering.
        this.view = null;
    }

    @Override
    public void attachView(AgreementView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // The guard skips unsubscribe when the composite is null or already reports itself
        // unsubscribed.
        if (subscriptions != null && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
    }

    @Override
    public void loadAgreement() {

        // Operator order matters here: the request runs on io and its results move to ui, but
        // startWith is applied after observeOn, so the loading item is emitted on the subscribing
        // thread before any network work starts.
        Observable<Resource<Agreement>> o =
                service.getUserAgreement().compose(toResource())
                        .compose(mapErrors())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(Resource.loading());

        // just captures the field's value at this moment, so the Resource stored by an earlier
        // call is what loadIfIdle receives alongside o.
        Subscription subscription = Observable.just(agreementState)
                .compose(loadIfIdle(o))
                .subscribe(new Subscriber<Resource<Agreement>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is used here without a null check, so this callback assumes a
                        // view is attached when it fires.
                        view.showAgreementError(e.getLocalizedMessage());
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Agreement> result) {
                        // Stored before rendering so that the next loadAgreement call passes the
                        // latest state to loadIfIdle.
                        agreementState = result;
                        if (view == null) return;
                        // An idle item changes nothing on screen; only loading, success and the
                        // failure branch render.
                        if (result.isIdle()) {

                        } else if (result.isLoading()) {
                            view.showLoading();
                        } else if (result.isSuccess()) {
                            view.showAgreement(result.getData());
                        } else {
                            // Any Resource that is not idle, loading or success is treated as a
                            // failure, and its error message is shown.
                            view.showAgreementError(result.getError().getMessage());
                        }
                    }

                });

        subscriptions.add(subscription);
    }

    @Override
    public void trackAgreementClick(String clickLabel) {
        // The origin is read on every call, so a changed ApiEndpoints.apiOrigin applies to the
        // next click without rebuilding the presenter.
        String apiOrigin = ApiEndpoints.apiOrigin;
        // The page URL is the origin with a fixed path appended; the origin is also sent as its
        // own argument, followed by three fixed strings and the caller's clickLabel.
        String agreementUrl = apiOrigin + "/mobile/account/agreement";
        Observable<Resource<AgreementAcceptanceResponse>> o =
                service
                        .trackingUserAgreement(agreementUrl, apiOrigin, "account_agreement", "event", "click", clickLabel)
                        .compose(toResource())
                        .compose(mapErrors())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(Resource.loading());

        // Same pattern as loadAgreement, but it uses acceptanceState, so the two flows never share
        // state.
        Subscription subscription = Observable.just(acceptanceState)
                .compose(loadIfIdle(o))
                .subscribe(new Subscriber<Resource<AgreementAcceptanceResponse>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showAgreementError(e.getLocalizedMessage());
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<AgreementAcceptanceResponse> result) {
                        // The latest acceptance state is kept for the next trackAgreementClick call.
                        acceptanceState = result;
                        if (view == null) return;
                        if (result.isIdle()) {

                        } else if (result.isLoading()) {
                            view.showLoading();
                        } else if (result.isSuccess()) {
                            // On success only the message text from the response is passed on,
                            // through showAgreementUrl.
                            view.showAgreementUrl(result.getData().getMessage());
                        } else {
                            view.showAgreementError(result.getError().getMessage());
                        }
                    }

                });

        subscriptions.add(subscription);
    }


}
