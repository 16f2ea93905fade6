/*
 * Loads the community list from UserRepository, keeps the latest Resource of that load and renders
 * it onto a VerificationView that can be attached and detached. onCodeEntered stores the typed id
 * and starts loadCommunities. Each Resource that load emits, loading first and then success or
 * error, is cached in communitiesResult and passed to handleCommunities when a view is attached.
 * On success, handleCommunities refills the shared communities list and preselects the community
 * whose link equals defaultCommunityId. filterCommunities later narrows that same list from the
 * cached data, and attachView replays the cached result so a newly attached view catches up.
 */
package app.auth.presenter;

import java.util.ArrayList;
import java.util.List;

import subscription.impl.CompositeSubscription;

import app.mvp.View2;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import app.presentation.VerificationPresenter;
import app.presentation.VerificationView;

import app.model.Community2;
import app.repository.UserRepository;
import scheduler.SchedulerProvider;
import app.rx.RxOperatorsKt;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CommunityPresenter implements VerificationPresenter {
    private final UserRepository api;

    /**
     * Null while detached; callbacks copy it into a local and return early when it is null, so
     * emissions that arrive after detachView are only cached.
     */
    VerificationView view;
    Community2 selectedCommunity;
    /**
     * Id matched against Community2.getLink(); null, empty or "default" means no community is
     * preselected.
     */
    String defaultCommunityId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts idle, so an attachView before any load only hides progress.
     */
    Resource<List<Community2>> communitiesResult = Resource.idle();
    /**
     * List handed to the view; it holds either the full result or the filtered subset.
     */
    List<Community2> communities = new ArrayList<>();
    private final SchedulerProvider schedulers;

    public CommunityPresenter(UserRepository api, SchedulerProvider schedulers) {
        this.api = api;
        this.schedulers = schedulers;
    }

    /**
     * Splits the list into single items, maps each through Community2::toListItem and collects
     * them back, so a response of three communities becomes one emission of three list items.
     */
    private static Observable<List<Community2>> toCommunityList(List<Community2> all) {
        Observable<Community2> obs = Observable.from(all);

        return obs.map(Community2::toListItem).toList();
    }

    private void loadCommunities() {


        // Failures are retried first, then wrapped into a Resource, fetched on io and delivered on
        // the main thread; startWith places a loading Resource ahead of the result so progress
        // shows before data arrives.
        Subscription sub = api.getCommunities()
                .flatMap(CommunityPresenter::toCommunityList)
                .compose(RxOperatorsKt.applyRetry())
                .compose(RxOperatorsKt.toResource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(Resource.<List<Community2>>loading())
                .subscribe(new Observer<Resource<List<Community2>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Reached only for errors that are not carried inside a Resource; the
                        // spinner is hidden and communitiesResult keeps its previous value.
                        e.printStackTrace();

                        View2 view = CommunityPresenter.this.view;
                        if(view == null) return;
                        view.hideProgress();

                    }

                    @Override
                    public void onNext(Resource<List<Community2>> listResource) {

                        // Stored even when no view is attached, so attachView can replay it.
                        communitiesResult = listResource;

                        VerificationView view = CommunityPresenter.this.view;
                        if (view == null) return;
                        handleCommunities(view, communitiesResult);
                    }
                });

        subscriptions.add(sub);

    }

    @Override
    public void selectCommunity(Community2 community) {
        this.selectedCommunity = community;
        // The link becomes the preselection id for the next successful load.
        defaultCommunityId = community.getLink();
        VerificationView view = this.view;
        if (view == null) return;
        view.showVerification(community);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void confirmSelection() {
        VerificationView view = this.view;
        if (view == null) return;

        // With nothing selected, this reports an empty link and the name of Community2.empty().
        view.showVerificationResult(
                selectedCommunity != null ? selectedCommunity.getLink() : "",
                (selectedCommunity == null ? Community2.empty() : selectedCommunity).getName());
    }


    @Override
    public void attachView(VerificationView view) {
        this.view = view;
        handleCommunities(view, communitiesResult);
    }

    /**
     * Linear scan that returns the first community whose link equals defaultCommunityId; for
     * example, id "b" over links [a, b, b] returns the second entry, and an unset, "default" or
     * unmatched id returns Community2.empty().
     */
    Community2 findDefaultCommunity(List<Community2> communities) {
        if (defaultCommunityId == null || defaultCommunityId.isEmpty() || defaultCommunityId.equals("default")) {
            return Community2.empty();
        }

        for (int i = 0; i < communities.size(); i++) {
            Community2 community = communities.get(i);

            if (community.getLink().equals(defaultCommunityId)) {
                return community;
            }
        }

        return Community2.empty();
    }

    /**
     * Idle hides progress, loading shows it, success fills and preselects, and any other state
     * hides progress and reports the ApiError.
     */
    void handleCommunities(VerificationView view, Resource<List<Community2>> res) {

        if (res.isIdle()) {
            view.hideProgress();
        } else if (res.isLoading()) {
            view.showProgress();
        } else if (res.isSuccess()) {
            view.hideProgress();

            List<Community2> data = res.getData();
            // The same list instance is cleared and refilled, so the view and filterCommunities keep
            // working on one list.
            communities.clear();
            communities.addAll(data);


            view.showVerificationList(communities);

            Community2 selectedCommunity = findDefaultCommunity(communities);
            // selectCommunity also overwrites defaultCommunityId with the chosen community's
            // id, which is the empty community's id when nothing matched.
            selectCommunity(selectedCommunity);

            // On success showVerification runs twice: once inside selectCommunity through
            // this.view, and once here through the parameter.
            view.showVerification(selectedCommunity);


        } else {

            view.hideProgress();
            ApiError error = res.getError();

            // An HTTP error shows its response body when one is present, and the error message
            // otherwise.
            if (error instanceof HttpError) {
                HttpError httpError = ((HttpError) error);
                String badRequestMessage = httpError.getErrorBody();
                view.showToast(badRequestMessage != null ? badRequestMessage : error.getMessage());
            } else if (error instanceof FatalError) {

                // A fatal error gets a detail screen whose retry action runs loadCommunities again
                // with the current defaultCommunityId.
                view.showVerificationDetail(error.getMessage(), () -> loadCommunities());

            } else {
                view.showToast(error.getMessage());
            }
        }

    }

    @Override
    public void destroy() {
        if(!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    @Override
    public boolean isValidCode(CharSequence charSequence) {

        // The input is accepted only on an exact, case-sensitive match with the selected name; any
        // mismatch replaces the selection with Community2.empty(), so a later confirmSelection
        // reports the empty community.
        if (selectedCommunity != null && selectedCommunity.getName().contentEquals(charSequence)) {
            return true;
        }

        selectedCommunity = Community2.empty();
        return false;
    }

    @Override
    public void onCodeEntered(String code) {
        // The code becomes the preselection id before a fresh load starts.
        defaultCommunityId = code;
        loadCommunities();
    }

    @Override
    public void filterCommunities(String query) {
        // Does nothing until a load has succeeded; filtering always starts from the cached full
        // data, so widening the query brings removed items back.
        if (communitiesResult.isSuccess()) {

            communities.clear();

            for(Community2 community: communitiesResult.getData()) {
                // Case-insensitive substring match on the name; query "Nor" keeps "north" but
                // drops "South", and an empty query keeps every community.
                if(community.getName().toLowerCase().contains(query.toLowerCase())) {
                    communities.add(community);
                }
            }

            VerificationView view = this.view;
            if (view == null) return;
            view.showVerificationList(
                    communities);
        }
    }
}
