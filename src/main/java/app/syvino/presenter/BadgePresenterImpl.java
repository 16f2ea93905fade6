package app.syvino.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.feedback.views.SectionView;

import syvino.SyviNoRepository;

import rx.d_2;

/**
 * view is set by attachView and never cleared here. detachView and destroy have empty bodies, and
 * the repository calls' subscriptions are not kept.
 */
public class BadgePresenterImpl implements BadgePresenter {

    private final SyviNoRepository repository;
    private SectionView view;
    private jb.b_2 subscriptions;

    public BadgePresenterImpl(SyviNoRepository repository) {
        this.repository = repository;
        subscriptions = new jb.b_2();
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
        // Each emitted count goes straight to setPosition. Errors are only recorded, and the view
        // is left unchanged.
        repository.getAvailableCount()
                .X(hb.a_2.c())
                .H(wa.a_2.b())
                .T(new d_2<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // view is not null-checked, so attachView must have run before a count
                        // arrives.
                        view.setPosition(integer);
                    }
                });

    }

    @Override
    public void clearNotifications() {
        // Only the request matters. The emitted Void and completion are ignored, and failures are
        // just recorded.
        repository.completedVoid()
                .X(hb.a_2.c())
                .H(wa.a_2.b())
                .T(new d_2<Void>() {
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
