/*
 * Presents notes loaded through NotesRepository. loadNotes stores each emitted Resource in result
 * and renders it when a view is attached. attachView renders at once, and an idle result makes
 * render start the load. render has two stages held in state. In 0 it shows loading, success or
 * error; on success it copies the data into items, counts the versions and moves to 1. In 1 it
 * redisplays items with the current filter. applyFilter rebuilds items from the loaded data.
 */
package app.notes2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.rx.RxOperatorsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import app.model2.TemplateInfo;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Func1;
import subscription.impl.CompositeSubscription;

import app.repo.NotesRepository;

import app.bullets.BulletListPresenter;
import app.bullets.BulletListView;

public class NotesListPresenter implements BulletListPresenter {
    /**
     * Null while detached. Callers of render other than attachView check it first, so a load that
     * finishes without a view only updates result.
     */
    BulletListView view;
    Resource<List<TemplateInfo>> result = Resource.idle();
    /**
     * 0 until the first successful result is rendered, then 1. The shown code never sets it back
     * to 0.
     */
    int state = 0;

    final List<TemplateInfo> items = new ArrayList<>();
    /**
     * Counts of items with version 2, 1 and 0. They are computed once when state moves to 1, and
     * applyFilter does not change them.
     */
    int doneCount = 0;
    int inProgressCount = 0;
    int todoCount = 0;

    private int filter;
    /**
     * All three false means no filtering. Otherwise index i keeps the notes whose version is i.
     */
    private final static boolean[] NO_FILTER = new boolean[]{false, false, false};


    private final NotesRepository dataSource;
    private CompositeSubscription subscriptions;

    public NotesListPresenter(NotesRepository dataSource) {
        this.dataSource = dataSource;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void applyFilter(boolean[] filters) {
        // The filters array is indexed by each note's version, so it needs an entry for every
        // version present. For example, {false, false, true} keeps only version 2 notes. Items are
        // rebuilt from result's data, not from the current items.
        filter = 0;

        List<TemplateInfo> src = result.getData();
        items.clear();
        if (Arrays.equals(filters, NO_FILTER)) {
            items.addAll(src);
        } else {
            for (int i = 0; i < src.size(); i++) {
                if (filters[src.get(i).version]) {
                    items.add(src.get(i));
                }
            }
        }

        if (view == null) {
            return;
        }
        render(view);
    }

    @Override
    public void attachView(BulletListView view) {
        this.view = view;
        render(view);
    }

    @SuppressWarnings("MagicNumber")
    void render(final BulletListView v) {
        switch (state) {
            case 0:
                // An idle result means no load was requested yet, so the first render starts one.
                // The subscription then calls render again for each new resource.
                if (result.isIdle()) {
                    loadNotes();
                } else if (result.isLoading()) {
                    v.showLoading();
                } else if (result.isSuccess()) {
                    // This branch shows the full list through showInitialBullets. Later renders in
                    // state 1, such as after reattaching, use showBulletsAndSelect with filter.
                    state = 1;

                    List<TemplateInfo> notes = result.getData();
                    items.clear();
                    items.addAll(notes);
                    v.showInitialBullets(items);

                    doneCount = inProgressCount = todoCount = 0;
                    for (int i = 0, len = items.size(); i < len; i++) {
                        TemplateInfo info = items.get(i);
                        doneCount += info.version == 2 ? 1 : 0;
                        inProgressCount += info.version == 1 ? 1 : 0;
                        todoCount += info.version == 0 ? 1 : 0;
                    }
                    v.updateCounts(doneCount, inProgressCount, todoCount);
                } else {
                    ApiError err = result.getError();
                    if (err instanceof HttpError) {
                        HttpError e = (HttpError) err;
                        if (e.isUnauthorized()) {
                            v.showAuthError();
                        } else {
                            String errBody = e.getErrorBody();
                            String msg = errBody == null ? err.getMessage() : errBody;
                            v.showError(msg);
                        }
                    } else if (err instanceof FatalError) {
                        v.showNoConnection();
                    } else {
                        v.showError(err.getMessage());
                    }
                }
                break;
            case 1:
                v.showBulletsAndSelect(items, filter);
                v.updateCounts(doneCount, inProgressCount, todoCount);
                break;
        }
    }

    @Override
    public void loadNotes() {
        // A NoSuchElementException becomes an empty list, so an empty store renders as success
        // with zero counts. Other errors go on to retryWithBackoff. Work runs on the io scheduler,
        // results arrive on the main thread, and a loading resource is emitted first.
        Observable<Resource<List<TemplateInfo>>> source = dataSource.getNotes()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<TemplateInfo>>>() {
                    @Override
                    public Observable<? extends List<TemplateInfo>> call(Throwable throwable) {
                        if (throwable instanceof NoSuchElementException) {
                            return Observable.just(new ArrayList<TemplateInfo>());
                        }
                        return Observable.error(throwable);
                    }
                })
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .startWith(Resource.loading());

        Subscription subscription = Observable.just(result)
                .compose(RxOperatorsKt.loadIfIdle(source))
                .subscribe(new Subscriber<Resource<List<TemplateInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    //region data
                    @Override
                    public void onNext(Resource<List<TemplateInfo>> resource) {
                        // Stored even with no view attached, so a later attachView renders the
                        // latest resource.
                        result = resource;

                        if (view == null) {
                            return;
                        }
                        render(view);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that reach here skip the Resource path. They are printed and
                        // reported to Crashlytics, an attached view gets a fixed message, and
                        // result keeps its last value.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                        if (view == null) {
                            return;
                        }
                        view.showError("Something went wrong");
                    }
                    //endregion
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        if (subscriptions.isUnsubscribed()) {
            return;
        }
        subscriptions.clear();
    }

    @Override
    public void setFilter(int filterApplied) {
        filter = filterApplied;
    }
}
