/*
 * Shows a student the status of their feedback requests as a swipe-to-refresh list, driven by a
 * FeedbackHistoryPresenter that calls back through the LatestFeedbackView methods below. Loading
 * starts with the latest feedback. showLatestFeedback branches on its state string and either
 * shows an animated zero state or asks the presenter for reviewers, which showReviewers then
 * copies into the list the adapter was built with. onResume and onViewCreated decide whether to
 * reload from four things: the isRefreshing and isNetworkCallPending flags, the saved state string
 * and the SHOULD_MAKE_NETWORK_CALL preference. The shimmer, zero-state and no-connection views
 * come from ViewStubs that are inflated the first time they are needed.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.activities.SyviNoActivity;
import com.prilelia.resume.syvino.activities.PendingFeedback;
import com.prilelia.resume.syvino.activities.ViewFullFeedback;
import com.prilelia.resume.syvino.adapter.StateOneAdapter;
import com.prilelia.resume.syvino.data.model.LatestFeedback;
import com.prilelia.resume.syvino.data.model.Reviewer;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import app.config.AppConstants;

import listeners.ConnectivityReceiver;

import app.res.SessionFragmentBase;

import app.syvino.presenter.FeedbackHistoryPresenter;
import app.syvino.presenter.FeedbackHistoryPresenterImpl;


import app.feedback.views.LatestFeedbackView;

import java.util.ArrayList;
import java.util.List;

public class StudentSideFragment extends SessionFragmentBase implements LatestFeedbackView {

    @BindView(R.id.recyclerview)
    RecyclerView stateonerecyclerview;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.placeHolder_network_feedback)
    ViewStub loadingLayoutViewStub;

    @BindView(R.id.student_side_relativelayout)
    RelativeLayout content_view_network_feedback;
    /**
     * Holds the SHOULD_MAKE_NETWORK_CALL flag. onResume reads it to force a reload, and
     * clearNetworkCallFlag resets it to false.
     */
    PrefStore prefs;

    private LinearLayout loadingLayout;

    private ShimmerFrameLayout shimmerLayout;

    private RelativeLayout zeroStateLayout;
    private AnimatedVectorDrawableCompat zeroStateDrawable;
    private AppCompatImageView zeroStateImage;
    private RelativeLayout noConnectionLayout;

    private LatestFeedback latestFeedback;

    private Tracker tracker;

    private StateOneAdapter adapter;

    /**
     * isRefreshing is set by a swipe or by fetchFeedbackStatus and cleared once results are shown;
     * it picks the spinner over the shimmer in showProgress. isNetworkCallPending becomes true
     * once a list or zero state has been shown, survives recreation through the "is_network" key,
     * and while true it stops onResume from reloading unless the preference flag is set.
     */
    private boolean isRefreshing = false, isNetworkCallPending = false;
    /**
     * State string of the latest feedback, restored from the "state" key so onViewCreated can
     * rebuild the screen before the presenter answers.
     */
    private String state;

    ConnectivityReceiver cardClickListener  = (reviewer, view) -> onCardClick(reviewer, view);

    public StudentSideFragment() {


    }

    /**
     * The same list object is handed to StateOneAdapter, so it is edited in place and followed by
     * notify calls rather than replaced.
     */
    private List<Reviewer> reviewers = new ArrayList<>();

    private FeedbackHistoryPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = ((Resume)getActivity().getApplication()).getTracker();
        prefs = new SharedPrefStore(Resume.getAppContext());
        // The presenter reads and writes the same PrefStore as this fragment, so both see the
        // SHOULD_MAKE_NETWORK_CALL flag.
        presenter=new FeedbackHistoryPresenterImpl(prefs,
                syvino.SyviNoRepository.getInstance(app.feedback.network.SyviNoRepository.getInstance(), app.syvino.SyviNoRepository.getInstance(getActivity().getApplicationContext())));

        // Only the two flags come back from the bundle; isRefreshing always restarts as false.
        if(savedInstanceState!=null)
        {
            isNetworkCallPending=savedInstanceState.getBoolean("is_network");
            state=savedInstanceState.getString("state");


        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_network_student_side, container, false);
        ButterKnife.bind(this, view);
        // Attaching here, after binding, means presenter callbacks can already touch the bound
        // views; onDestroy detaches.
        presenter.attachView(this);

        // The adapter keeps the reviewers list and routes card taps to onCardClick through
        // cardClickListener.
        adapter = new StateOneAdapter(getActivity(), reviewers, cardClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        stateonerecyclerview.setLayoutManager(linearLayoutManager);
        stateonerecyclerview.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.swipeColor1),
                ContextCompat.getColor(getActivity(), R.color.swipeColor2),
                ContextCompat.getColor(getActivity(), R.color.swipeColor3));
        return view;
    }

    @Override
    public void onDestroy() {

        presenter.detachView();
        // When the activity is only being recreated for a configuration change, destroy is skipped
        // and only detachView runs.
        if(!getActivity().isChangingConfigurations())
            presenter.destroy();
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Network Feedback: Feedback Status List",false);

        // resumeCount is filled by showCount, so the request count is fetched when it is still -1
        // or when no earlier result has been shown.
        if(((SyviNoActivity)getActivity()).resumeCount==-1||!isNetworkCallPending)
            presenter.loadRequestCount();
        // With no result shown yet, the preference decides between a forced fetch and a normal
        // load of the latest feedback. Once a result is shown, nothing reloads unless the
        // preference asks for it.
        if(!isNetworkCallPending) {
            if (prefs.getBoolean("SHOULD_MAKE_NETWORK_CALL"))
                fetchFeedbackStatus();
            else
                presenter.loadLatestFeedback(false);
        }
        else {

            // Clearing the pending flag lets showProgress and the next onResume treat this as a
            // fresh fetch; showReviewers or showZeroState set it again.
            if (prefs.getBoolean("SHOULD_MAKE_NETWORK_CALL")) {
                isNetworkCallPending=false;
                fetchFeedbackStatus();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("is_network",isNetworkCallPending);
        // The live feedback's state wins; the restored string is saved again only when no feedback
        // arrived after recreation.
        if(latestFeedback!=null)
        outState.putString("state",latestFeedback.getState());
        else if(state!=null)
            outState.putString("state",state);
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // latestFeedback is rebuilt from the saved state string alone. State latestFeedbackStates[2] puts its
        // summary into the first card, so it reloads the latest feedback rather than only the
        // reviewers.
        if(state!=null)
        {
            latestFeedback=new LatestFeedback(state);
            // latestFeedbackStates[0] redraws the zero state without a network call, and
            // latestFeedbackStates[1] fetches only the reviewers, passing the isRefreshing value
            // (false after recreation).
            if(state.equals(AppConstants.latestFeedbackStates[0]))
                showZeroStateAgain();
            else if(state.equals(AppConstants.latestFeedbackStates[1]))
            {
                refetchFeedbackList(isRefreshing);
            }

            else if(state.equals(AppConstants.latestFeedbackStates[2]))
            {
                presenter.loadLatestFeedback(false);
            }
        }
    }




    /**
     * A swipe marks the load as a refresh, so showProgress uses the spinner, and forces a new
     * fetch of the latest feedback.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefreshing=true;
            presenter.loadLatestFeedback(true);

        }
    };

    /**
     * A card with a feedback summary, or with status requestStatuses[2], opens ViewFullFeedback.
     * The ids come from the summary when it is present and from the reviewer otherwise. Any other
     * card opens PendingFeedback with the reviewer's name, email and picture.
     */
    private void onCardClick(Reviewer reviewer, View view) {

            if(reviewer.getLatestFeedbackSummary()!=null||reviewer.getStatus().equals(AppConstants.requestStatuses[2]))
            {
                ((Resume)getActivity().getApplication()).sendEvent("View Network Feedback", "Card Click", "Pending");
                Intent networkviewfull = new Intent(getActivity(), ViewFullFeedback.class);
                if(reviewer.getLatestFeedbackSummary()!=null)
                {
                    networkviewfull.putExtra("request_id", reviewer.getLatestFeedbackSummary().getId());
                    networkviewfull.putExtra("resume_id", reviewer.getLatestFeedbackSummary().getResume_id());
                }
                else{
                    networkviewfull.putExtra("request_id", reviewer.getId());
                    networkviewfull.putExtra("resume_id", reviewer.getResume_id());
                }
                 // Passing null shared elements gives the activity transition with no shared
                 // views.
                 startActivity(networkviewfull , ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), null).toBundle());}

                else {
                ((Resume)getActivity().getApplication()).sendEvent("View Network Feedback", "Card Click", "Completed");
                Intent networkPendingIntent = new Intent(getActivity(), PendingFeedback.class);
                networkPendingIntent.putExtra("reviewer_name", reviewer.getReviewer_name());
                networkPendingIntent.putExtra("reviewer_email", reviewer.getReviewer_email());
                networkPendingIntent.putExtra("profile_pic", reviewer.getProfile_pic_url());
                // Started for a result with request code 344.
                startActivityForResult(networkPendingIntent, 344);
            }
    }


    /**
     * Retry hides the no-connection view, then reloads the latest feedback if none has ever
     * arrived, or only the reviewers if it has.
     */
    private void onRetryClick(View view) {
        if (noConnectionLayout != null && noConnectionLayout.getVisibility()==View.VISIBLE)
            noConnectionLayout.setVisibility(View.GONE);

        // A null latestFeedback means the first load failed, so the reviewer list cannot be built
        // yet and the whole chain restarts.
        if (latestFeedback == null)
            presenter.loadLatestFeedback(true);

        else
            presenter.loadReviewers(true);
    }

    /**
     * Hides any zero state before asking the presenter for reviewers; the state
     * latestFeedbackStates[2] path uses it.
     */
    private void refetchFeedback(boolean isRefresing) {
        hideZeroState();
        presenter.loadReviewers(isRefresing);
    }

    private void hideZeroState()
    {
        // The zero-state stub may never have been inflated, so a null layout just means there is
        // nothing to hide.
        if(zeroStateLayout!=null)
        {
            if(zeroStateLayout.getVisibility()==View.VISIBLE)
                zeroStateLayout.setVisibility(View.GONE);
        }
    }

    private void showZeroStateAgain() {
        showZeroState();
    }

    /**
     * Same steps as refetchFeedback; used by the state latestFeedbackStates[1] paths.
     */
    private void refetchFeedbackList(boolean refresh) {

        hideZeroState();
        presenter.loadReviewers(refresh);
    }

    /**
     * Runs whenever a result is shown. It resets the forced-fetch preference and the refresh flag
     * and marks the result as shown, so later onResume calls do not reload.
     */
    private void clearNetworkCallFlag()
    {
        prefs.putBoolean("SHOULD_MAKE_NETWORK_CALL",false);
        isRefreshing=false;
        isNetworkCallPending=true;
    }

    /**
     * Inflates the zero-state stub on first use and only makes it visible afterwards. A new
     * animated drawable is created and started on every call, so the animation replays each time.
     */
    private void showZeroState()
    {
        clearNetworkCallFlag();
        ((SyviNoActivity) getActivity()).showStartingMessage();
        if(zeroStateLayout==null)
        {
            if(getView()!=null)
                zeroStateLayout= (RelativeLayout) ((ViewStub)getView().findViewById(R.id.zero_state_fragment)).inflate();


        }
        else zeroStateLayout.setVisibility(View.VISIBLE);
        // getView() is null before onCreateView or after the view is gone, so the stub cannot be
        // inflated; the flags are still cleared and the activity's starting message still shows.
        if(zeroStateLayout==null)
            return;
        zeroStateDrawable = AnimatedVectorDrawableCompat.create(getActivity(), R.drawable.avd_state_zero);
        zeroStateImage = (AppCompatImageView) zeroStateLayout.findViewById(R.id.anim_pic);
        zeroStateImage.setImageDrawable(zeroStateDrawable);
        if (zeroStateDrawable != null) {
            zeroStateDrawable.start();
        }

    }



    /**
     * Marks the load as a refresh and forces a fresh fetch of the latest feedback whatever the
     * current state is.
     */
    private void fetchFeedbackStatus() {

        isRefreshing=true;
        if(latestFeedback!=null&&latestFeedback.getState().equals(AppConstants.latestFeedbackStates[0]))
        {
            presenter.loadLatestFeedback(true);
        }
        else presenter.loadLatestFeedback(true);

    }

    /**
     * Stops the shimmer animation and hides the shimmer, but leaves the enclosing loadingLayout's
     * visibility unchanged.
     */
    private void hideShimmer() {
        if(shimmerLayout!=null)
        {
            shimmerLayout.stopShimmerAnimation();
            shimmerLayout.setVisibility(View.INVISIBLE);

        }

    }

    private void hideNoConnection() {
        if(noConnectionLayout!=null)
            noConnectionLayout.setVisibility(View.GONE);
    }




    /**
     * Stops the swipe spinner and hides the shimmer container if it was ever inflated.
     */
    @Override
    public void hideProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
        if(loadingLayout!=null)
        loadingLayout.setVisibility(View.GONE);


    }

    /**
     * latestFeedback must already be set by showLatestFeedback or onViewCreated, since its state
     * decides how the list is rebuilt. The list is cleared first, so any other state leaves it
     * empty. With latestFeedbackStates[1] and an empty input it also stays empty.
     */
    @Override
    public void showReviewers(List<Reviewer> reviewers) {

        clearNetworkCallFlag();
        this.reviewers.clear();
        ((SyviNoActivity) getActivity()).showAskButton();
        // The passed list is changed in place. A trailing reviewer whose created_at is null is
        // dropped. In state latestFeedbackStates[2], the first incoming entry is also replaced by a card
        // built from the summary with -1L. Example: [A, B, C] with C.created_at null becomes
        // [summary, B].
        if (latestFeedback.getState().equals(AppConstants.latestFeedbackStates[1])) {
            if(reviewers.size()>0)
            {
                if(reviewers.get(reviewers.size()-1).getCreated_at()==null)
                    reviewers.remove(reviewers.size()-1);
                this.reviewers.addAll(reviewers);
            }

        } else if (latestFeedback.getState().equals(AppConstants.latestFeedbackStates[2])) {
            if (reviewers.size() > 0)
                reviewers.remove(0);
            // The summary card is added even when the incoming list is empty, so state
            // latestFeedbackStates[2] always shows at least one card.
            this.reviewers.add(new Reviewer(latestFeedback.getLatestFeedbackSummary(),-1L));
            if(reviewers.size()>0)
            {
                if(reviewers.get(reviewers.size()-1).getCreated_at()==null)
                    reviewers.remove(reviewers.size()-1);
                this.reviewers.addAll(reviewers);

            }


        }
        adapter.notifyDataSetChanged();


    }

    /**
     * Stores the feedback and its state string for onSaveInstanceState, then shows the activity's
     * ask button. latestFeedbackStates[0] ends loading and shows the zero state. Any other state
     * first hides the activity's starting message.
     */
    @Override
    public void showLatestFeedback(LatestFeedback latestFeedback) {

        ((SyviNoActivity) getActivity()).showAskButton();
        this.latestFeedback=latestFeedback;
        state=latestFeedback.getState();
        if (latestFeedback.getState().equals(AppConstants.latestFeedbackStates[0])) {
            hideProgress();
            showZeroStateAgain();
        } else {
            ((SyviNoActivity) getActivity()).hideStartingMessage();
            if (latestFeedback.getState().equals(AppConstants.latestFeedbackStates[1])) {
                refetchFeedbackList(isRefreshing);
            } else if (latestFeedback.getState().equals(AppConstants.latestFeedbackStates[2])) {
                hideShimmer();
                // Puts the summary card at position 0 at once, replacing any earlier entry there.
                // refetchFeedback then loads the reviewers, and showReviewers rebuilds the whole
                // list around the summary.
                if(reviewers.size()>0)
                    reviewers.remove(0);
                reviewers.add(0,new Reviewer(this.latestFeedback.getLatestFeedbackSummary(),-1L));
                adapter.notifyItemChanged(0);

                refetchFeedback(isRefreshing);

            }

        }
    }

    /**
     * Stores the count on the activity, where onResume checks for -1 to decide whether to ask
     * again.
     */
    @Override
    public void showCount(int count) {

        ((SyviNoActivity)getActivity()).resumeCount = count;
    }

    @Override
    public void showProgress() {
        // The indicator depends on how much is already listed. With exactly one entry, it shows
        // the spinner when refreshing, otherwise the shimmer. With no entries, latestFeedbackStates[0] gets
        // the spinner over the zero state and everything else gets the shimmer placeholder. With
        // more than one entry, the spinner shows over the list.
        if(reviewers.size()==1) {
            if(isRefreshing)
            {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            else {
                // The stub can be inflated only once, so later calls only make the existing
                // container visible.
                if (loadingLayout != null && shimmerLayout != null)
                    loadingLayout.setVisibility(View.VISIBLE);
                else {
                    loadingLayout = (LinearLayout) loadingLayoutViewStub.inflate();
                    shimmerLayout = (ShimmerFrameLayout) loadingLayout.findViewById(R.id.shimmer_view_container_1);
                }
                shimmerLayout.startShimmerAnimation();
                hideShimmer();
            }

        } else if (reviewers.size()<1) {

            if (state != null && state.equals(AppConstants.latestFeedbackStates[0])) {
                        mSwipeRefreshLayout.setRefreshing(true);

            } else {
                mSwipeRefreshLayout.setRefreshing(false);

                hideZeroState();

                    if (loadingLayout != null && shimmerLayout != null)
                        loadingLayout.setVisibility(View.VISIBLE);
                    else {
                        loadingLayout = (LinearLayout) loadingLayoutViewStub.inflate();
                        shimmerLayout = (ShimmerFrameLayout) loadingLayout.findViewById(R.id.shimmer_view_container_1);
                        // The second shimmer is started only when the stub is first inflated.
                        ShimmerFrameLayout secondShimmerLayout = (ShimmerFrameLayout) loadingLayout.findViewById(R.id.shimmer_view_container_2);
                        shimmerLayout.startShimmerAnimation();
                        secondShimmerLayout.startShimmerAnimation();
                    }



            }

        }
        else if(reviewers.size()>1)
            mSwipeRefreshLayout.setRefreshing(true);

       // Every progress state hides a no-connection view left over from an earlier error.
       hideNoConnection();

    }

    /**
     * The snackbar anchors to the fragment's root layout and gets a dark grey background with
     * white text.
     */
    @Override
    public void showMessage(String message, int length) {
        Snackbar snackbar = Snackbar.make(content_view_network_feedback,
                message, length);
        View sView = snackbar.getView();
        sView.setBackgroundColor(Color.DKGRAY);
        ((TextView) sView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();

    }

    @Override
    public void showError(String message) {

    // With cards already listed, or when the zero state applies, the error is only a long
    // snackbar, so the content stays visible. Otherwise the ask button is hidden and the
    // no-connection view replaces the list.
    if(reviewers.size()>0||(latestFeedback!=null&&latestFeedback.getState().equals(AppConstants.latestFeedbackStates[0])))
        showMessage(message,Snackbar.LENGTH_LONG );
        else {
        ((SyviNoActivity) getActivity()).hideAskButton();
        // The message text and the retry listener are set only when the stub is first inflated;
        // later errors just make the same view visible again.
        if(noConnectionLayout==null)
        {
            // Without a view, no stub can be inflated and the error is not shown.
            if(getView()!=null) {
                noConnectionLayout = (RelativeLayout) ((ViewStub)getView().findViewById(R.id.stub_no_connection)).inflate();
                AppCompatTextView no_connection_message=noConnectionLayout.findViewById(R.id.no_connection_message);
                no_connection_message.setText(message);
                noConnectionLayout.findViewById(R.id.retry).setOnClickListener(view -> onRetryClick(view));

            }


        }
        else noConnectionLayout.setVisibility(View.VISIBLE);

    }
    }
}
