/*
 * Loads one EntityModule through the repository and turns the outcome into calls on an attached
 * EntityView. loadEntityModule builds a Resource stream that starts with a loading state, runs the
 * fetch on the io scheduler and delivers on the Android main thread. The last Resource seen is
 * kept in lastModule and is passed, together with that stream, through loadIfIdle. attachView and
 * detachView only swap the view reference, so the callbacks check for a detached view before
 * touching it. destroy clears the subscriptions that the loads collect.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.EntityModule;

import app.rx.RxOperatorsKt;

import syvino.SyviNoRepository;

import app.feedback.views.EntityView;
import app.prefs.PrefStore;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscription;

public class EntityModulePresenterImpl implements EntityModulePresenter {
    private final SyviNoRepository repository;
    private CompositeSubscription subscriptions;
    private PrefStore config;

    /**
     * Most recent Resource emitted to the subscriber, idle at first; it is the value loadIfIdle
     * receives on the next load, so state carries from one call to the next.
     */
    Resource<EntityModule> lastModule = Resource.idle();

    /**
     * Null whenever no view is attached; isViewDetached reads it.
     */
    EntityView view;

    public EntityModulePresenterImpl(PrefStore config, SyviNoRepository repository) {
        this.repository = repository;
        this.config = config;
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void loadEntityModule(long id) {
        // The access token is read from PrefStore under the "access_token" key each time a load
        // starts. startWith sits after observeOn, so the loading item is emitted on the
        // subscribing thread rather than scheduled onto the main thread, and it always comes
        // before the fetched result.
        Observable<Resource<EntityModule>> networkObservable =
                repository.fetchEntityModule(id, config.getString("access_token"))
                        .compose(RxOperatorsKt.toResource())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(Resource.loading());

        // Observable.just captures lastModule as it is at this moment; loadIfIdle receives both it
        // and the network stream and decides what reaches the subscriber.
        Subscription subscription = Observable.just(lastModule)
                .compose(RxOperatorsKt.loadIfIdle(networkObservable))
                .subscribe(new rx.Subscriber<Resource<EntityModule>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Reached only for errors not turned into a Resource; the view is told only if
                    // attached, but the exception is recorded with Crashlytics either way.
                    @Override
                    public void onError(Throwable e) {
                        if (!isViewDetached()) {
                            view.hideProgress();
                            view.showMessage("Something went wrong", -2);
                        }
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(Resource<EntityModule> entityResource) {
                        // lastModule is updated before the detached check, so the stored state
                        // keeps following the stream even while no view is attached.
                        lastModule = entityResource;
                        if (isViewDetached()) {
                            return;
                        }
                        if (entityResource.isIdle()) {
                            // do nothing
                        } else if (entityResource.isLoading()) {
                            view.showProgress();
                        } else if (entityResource.isSuccess()) {
                            view.hideProgress();
                            view.showEntity(entityResource.getData());
                        } else {
                            view.hideProgress();
                            // ApiError subtypes are checked from most specific to least: an
                            // unauthorized HttpError shows the auth error, any other HttpError
                            // shows its body text, a FatalError shows the no-connection state, and
                            // anything else shows its own message.
                            ApiError error = entityResource.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        String message = httpError.getErrorBody();
                                        // An HttpError without a body falls back to
                                        // error.getMessage(), so the null body itself is never
                                        // what is passed on.
                                        if (message == null) {
                                            message = error.getMessage();
                                        }
                                        view.showMessage(message, Toast.LENGTH_SHORT);
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if(!isViewDetached()){
                                    view.showNoConnection();
                                }
                            } else {
                                // view is non-null here because onNext returned early when
                                // detached.
                                view.showMessage(error.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });

        subscriptions.add(subscription);

    }

    @Override
    public void attachView(EntityView view) {
        this.view = view;
    }

    /**
     * Only drops the reference; a load already running keeps going and keeps updating lastModule.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Clears every subscription added by loadEntityModule, guarded against a null or already
     * unsubscribed container.
     */
    @Override
    public void destroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    public boolean isViewDetached() {
        return view == null;
    }
}
