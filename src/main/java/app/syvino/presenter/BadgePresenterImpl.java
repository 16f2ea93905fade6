/*
 * Fetches a count from SyviNoRepository for the attached SectionView and asks the repository to
 * clear notifications. Both requests run on the IO scheduler and deliver on the Android main
 * thread, and failures in either are only recorded to Crashlytics. The view reference set by
 * attachView is used without a null check, so loadNotificationCount needs attachView to have run
 * first.
 */
package app.syvino.presenter;

import subscription.impl.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.feedback.views.SectionView;

import syvino.SyviNoRepository;

import rx.Subscriber;

public class BadgePresenterImpl implements BadgePresenter {

    private final SyviNoRepository repository;
    private SectionView view;
    private CompositeSubscription subscriptions;

    public BadgePresenterImpl(SyviNoRepository repository) {
        this.repository = repository;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void attachView(SectionView view) {
        this.view = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadNotificationCount() {
        // Each emitted count goes straight to showReviewerCount. Errors are only recorded, and the
        // view is left unchanged.
        repository.getAvailableCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Runs on the main thread because of observeOn above; a null view here
                        // means attachView was never called.
                        view.showReviewerCount(integer);
                    }
                });

    }

    @Override
    public void clearNotifications() {
        // Only completion matters: onNext ignores the Void value, and nothing reaches the view on
        // success or failure.
        repository.completedVoid()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }

                    @Override
                    public void onNext(Void completedResponse) {

                    }
                });
    }


}
