/*
 * Loads the community list, marks the entry whose id matches the requested one as selected, and
 * filters the list by a case-insensitive name substring. Results are folded into one mutable
 * CommunityListState rather than passed straight to the view, and render turns that state into
 * view calls. Because attachView renders immediately, a view that arrives late still sees the last
 * outcome. loadCommunities remembers its id and query so the retry offered for a FatalError can
 * repeat the same request with the repository cleared first, while filterCommunities reruns the
 * filter over stored items without a network call.
 */
package app.auth.presenter;

import static app.rx.RxOperatorsKt.toResource;
import static app.rx.RxOperatorsKt.mapErrors;

import app.repository.UserRepository;
import app.model.Community2;
import app.presentation.StatusPresenter;
import app.presentation.StatusView;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.List;
import subscription.impl.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

public class CommunityListPresenter implements StatusPresenter {

    private final UserRepository service;
    private final SchedulerProvider schedulers;
    private final CompositeSubscription subscriptions;
    StatusView view;
    /**
     * Single state object shared by the load handler, applyFilter and render; it is created once
     * and mutated in place.
     */
    CommunityListState state;
    /**
     * Remembered from the last loadCommunities call so reloadCommunities can repeat it and new
     * results can be filtered with the same query.
     */
    private long communityId;
    private String query;

    public CommunityListPresenter(UserRepository service, SchedulerProvider schedulers) {
        this.service = service;
        this.schedulers = schedulers;
        subscriptions = new CompositeSubscription();
        state = new CommunityListState();
    }

    /**
     * Sets the flag on every item, true only for an exact id match, so an earlier selection is
     * cleared. Example: with value 7, items with ids 3 and 7 end up false and true.
     */
    private static Community2 markSelected(long value, Community2 community2) {
        if (community2.getId() == value) {
            community2.setSelected(true);
        } else {
            community2.setSelected(false);
        }
        return community2;
    }

    /**
     * Emits the items one by one, passes each through copy and then markSelected, and collects
     * them back into one list in the original order.
     */
    private static Observable<List<Community2>> selectCommunities(long communityId, List<Community2> communities) {
        return Observable
                .from(communities)
                .map(Community2::copy)
                .map(r -> markSelected(communityId, r))
                .toList();
    }

    /**
     * Used as the retry action in render; passing true clears the repository before the fetch.
     */
    private void reloadCommunities() {
        loadCommunities(true, communityId, query);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void filterCommunities(String query) {
        // The filter runs even with no view attached, so the filtered list is ready when a view
        // attaches. The query is not stored in the query field, so a later successful load
        // refilters with the query given to loadCommunities.
        applyFilter(query);
        if (view == null)
            return;
        render(view, state);
    }

    @Override
    public void attachView(StatusView view) {
        this.view = view;
        render(view, state);
    }

    @Override
    public void loadCommunities(boolean isRetry, long communityId, String query) {
        this.communityId = communityId;
        this.query = query;
        // A retry clears the repository before asking for communities again.
        if (isRetry)
            this.service.clear();
        Subscription subscription =
                this.service.getCommunities()
                        .flatMap(t -> selectCommunities(communityId, t))
                        .compose(toResource())
                        .compose(mapErrors())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()).startWith(Resource.loading())
                        .subscribe(new Subscriber<Resource<List<Community2>>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                if (view == null) {
                                    return;
                                }
                                view.hideProgress();
                                view.showToast("Something went wrong");
                            }

                            @Override
                            public void onNext(Resource<List<Community2>> result) {
                                // Results that arrive while no view is attached are stored in
                                // state, and attachView renders them.
                                if (result.isIdle()) {
                                    // Idle items leave the state untouched and skip rendering.
                                    return;
                                } else if (result.isLoading()) {
                                    // Loading clears failure but leaves success and items, so
                                    // render keeps showing the previous list while progress is
                                    // shown.
                                    state.idle = false;
                                    state.progress = true;
                                    state.failure = false;
                                } else if (result.isSuccess()) {
                                    state.idle = false;
                                    state.progress = false;
                                    state.success = true;
                                    state.items = result.getData();
                                    // Refilters the new items with the remembered query so
                                    // filteredItems matches the new data before rendering.
                                    applyFilter(query);
                                } else {
                                    state.idle = false;
                                    state.progress = false;
                                    state.failure = true;
                                    // Only idle and progress are reset here; success and items
                                    // keep their previous values, so render can show both the
                                    // error and the last list.
                                    state.error = result.getError();
                                }
                                if (view != null) {
                                    render(view, state);
                                }
                            }

                        });
        subscriptions.add(subscription);
    }

    void applyFilter(String filter) {
        state.filteredItems.clear();
        // Rebuilds filteredItems from scratch over all items. Example: filter "ka" keeps "Kasse"
        // and "Makan" but not "Mole", since both sides are lowercased before contains.
        for (int i = 0; i < state.items.size(); i++) {
            Community2 c = state.items.get(i);
            if (c.getName().toLowerCase().contains(filter.toLowerCase())) {
                state.filteredItems.add(c);
            }
        }
    }

    /**
     * Each flag is checked on its own, so one state can produce several view calls; a FatalError
     * shows a status detail whose retry action calls reloadCommunities, and other errors become
     * toasts.
     */
    void render(StatusView v, CommunityListState state) {
        if (state.idle) {
            v.hideStatus();
        }
        if (state.progress) {
            v.showProgress();
        } else {
            v.hideProgress();
        }
        if (state.failure) {
            ApiError error = state.error;
            if (error instanceof HttpError) {
                HttpError httpError = (HttpError) error;
                String msg = httpError.getErrorBody();
                if (msg != null) v.showToast(msg);
                else v.showToast(error.getMessage());
            } else if (error instanceof FatalError) {
                v.showStatusDetail(error.getMessage(), () -> reloadCommunities());
            } else {
                v.showToast(error.getMessage());
            }
        }
        if (state.success) {
            v.showStatusList(state.filteredItems);
        }
    }

    @Override
    public void destroy() {

        // Runs only while the composite does not report itself unsubscribed.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    /**
     * Flags start with only idle set; the load handler switches idle off on the first non-idle
     * Resource.
     */
    class CommunityListState {

        List<Community2> items;
        List<Community2> filteredItems;

        ApiError error;
        boolean idle = true;
        boolean progress = false;
        boolean success = false;
        boolean failure = false;

        CommunityListState() {
            items = new ArrayList<>();
            filteredItems = new ArrayList<>();
        }

        @Override
        public String toString() {
            // Reports list sizes rather than contents.
            return "(idle=" + idle + ", progress=" + progress + ", success=" + success + ", failure=" + failure + ", data=" + items.size() + ", filtered data=" + filteredItems.size() + ", error=" + error + ")";
        }

    }
}
