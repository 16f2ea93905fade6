/*
 * Loads the cover for one provider, fixed at construction, with an optional query string, and
 * renders its Resource on the attached view. attachView both stores the view and renders the last
 * known result. While that result is still idle, rendering starts loadCover, so the first attach
 * triggers the request. Each item from the request is stored in coverResult before rendering, so a
 * view attached later replays the latest state.
 */
package app.auth.presenter;

import static app.rx.RxOperatorsKt.toResource;
import static app.rx.RxOperatorsKt.loadIfIdle;
import static app.rx.RxOperatorsKt.mapErrors;

import app.repository.UserRepository;
import app.presentation.ProviderCoverView;
import app.presentation.ResetPasswordView;
import app.res.ApiError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.ProviderCover;
import subscription.impl.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

public class ProviderCoverPresenter implements ResetPasswordView {

    private final String providerId;
    private final UserRepository service;
    private final SchedulerProvider schedulers;
    private final CompositeSubscription subscriptions;
    ProviderCoverView view;
    /**
     * Starts idle, which is what makes the first renderCover call start a load.
     */
    Resource<ProviderCover> coverResult = Resource.idle();

    /**
     * Starts empty and is replaced only through switchCommunity. It is read each time loadCover
     * builds the request.
     */
    private String query = "";

    public ProviderCoverPresenter(String providerId, UserRepository service, SchedulerProvider schedulers) {
        super();
        this.providerId = providerId;
        this.service = service;
        this.schedulers = schedulers;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadCover() {
        Observable<Resource<ProviderCover>> o =
                service.getProviders(providerId, query)
                        .compose(toResource())
                        .compose(mapErrors())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(Resource.loading());

        // The stored result is passed to loadIfIdle with the request stream; the field is read at
        // the moment loadCover runs.
        Subscription subscription = Observable.just(coverResult)
                .compose(loadIfIdle(o))
                .subscribe(new Subscriber<Resource<ProviderCover>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (view == null) return;
                        view.hideProgress();
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<ProviderCover> result) {
                        coverResult = result;
                        if (view == null) {
                            return;
                        }
                        renderCover(view, result);
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(ProviderCoverView view) {
        this.view = view;
        // Rendering here can call loadCover when the stored result is idle, and that load's
        // loading item comes back to renderCover through onNext.
        renderCover(view, coverResult);
    }

    void renderCover(ProviderCoverView view, Resource<ProviderCover> result) {
        // The idle branch hides any progress and starts the load.
        if (result.isIdle()) {
            view.hideProgress();
            loadCover();
        } else if (result.isLoading()) {
            view.showProgress();
        } else if (result.isSuccess()) {
            view.hideProgress();
            view.showCover(result.getData());
        } else {
            view.hideProgress();
            ApiError error = result.getError();
            // An HttpError prefers its error body over its message; all other failures show their
            // message.
            if (error instanceof HttpError) {
                HttpError httpError = (HttpError) error;
                String msg = httpError.getErrorBody();
                if (msg != null) view.showMessage(msg);
                else view.showMessage(error.getMessage());
            } else {
                view.showMessage(error.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void switchCommunity(String email) {
        // A null email is stored as an empty string, so the request is never built with a null
        // query. No reload happens here; the new value is used by the next loadCover call.
        query = (email == null) ? "" : email;
    }

}
