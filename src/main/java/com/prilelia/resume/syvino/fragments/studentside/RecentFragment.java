/*
 * Lists reviewers the user has recently worked with and lets each be added to or removed from a
 * pending request list, acting as the view side of a presenter. A LoaderManager loader supplies
 * the presenter, and onLoadFinished attaches this fragment and asks for reviewers. Reviewers come
 * back through showReviewers into a list shared with the RecyclerView adapter. Once reviewers are
 * present, resuming or becoming visible asks the presenter for the stored request users, and
 * showRequestUsers flags matching reviewers. Adapter taps reach the presenter through
 * reviewerActionListener, and its add and remove callbacks update the hosting AddReviewer activity
 * and the adapter.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.activities.AddReviewer;
import com.prilelia.resume.syvino.adapter.RecentReviewerAdapter;
import com.prilelia.resume.syvino.data.model.Coach;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;
import com.prilelia.resume.views.TypeAppCompatTextView;

import listeners.ReviewerActionListener;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import app.syvino.presenter.SyviNoPresenter;
import app.syvino.presenter.SyviNoPresenterImpl;

import app.feedback.views.FeedbackView;

import app.mvp.Presenter;

import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;


import viewmodel.ScreenProvider;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends SessionFragmentBase implements
        FeedbackView,
        LoaderManager.LoaderCallbacks<Presenter> {

    @BindView(R.id.network_feedback_recent)
    ProgressBar network_feedback_recent;

    @BindView(R.id.recent)
    RecyclerView recent;

    @BindView(R.id.no_activity_linear_layout)
    LinearLayout no_activity_linear_layout;

    @BindView(R.id.recent_relativelayout)
    RelativeLayout recent_relativelayout;

    /**
     * Kept so showError can find the no-connection ViewStub after onCreateView has returned.
     */
    private View rootView;
    private PrefStore preferences;
    private Tracker tracker;
    private SyviNoPresenter presenter;
    private RecentReviewerAdapter adapter;
    /**
     * Inflated from the stub on the first error while no reviewers are shown, then reused by
     * toggling visibility. It is reset to null with each new view.
     */
    private RelativeLayout noConnectionLayout;
    /**
     * The same list instance the adapter was built with, so showReviewers changes it in place and
     * notifyDataSetChanged makes the adapter show the change.
     */
    private List<Reviewer> reviewers = new ArrayList<>();

    /**
     * Identifies this fragment's loader in its LoaderManager; another loader in this fragment must
     * not use the same id.
     */
    private int loaderId = 10003;

    @Override
    public void hideProgress() {
        network_feedback_recent.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        network_feedback_recent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRequestUserRemoved(RequestUser user) {
        ((AddReviewer) getActivity()).onReviewerRemoved();
        // Requires the host activity to be AddReviewer; any other host makes the cast above throw
        // ClassCastException.
        adapter.clearStoredLocally(user);
    }

    @Override
    public void showRequestUserAdded(RequestUser user) {
        ((Resume) getActivity().getApplication()).sendEvent("Ask Network Feedback", "Select Reviewer", "Recent");
        ((AddReviewer) getActivity()).onReviewerAdded();
        adapter.markStoredLocally(user);
    }


    @Override
    public void showMessage(String message, int duration) {
        Snackbar snackbar = Snackbar
                .make(recent_relativelayout, message, duration);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.DKGRAY);
        // Recolours the Snackbar by reaching its text view through the material library's
        // snackbar_text id.
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void showFailure(String errorMessage) {
        // A null error message is ignored rather than shown as an empty Snackbar.
        if(errorMessage != null) {
            showMessage(errorMessage, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void showCoaches(List<Coach> coaches) {

    }

    @Override
    public void showReviewers(List<Reviewer> reviewers) {
        // An empty result only reveals the no-activity layout; the existing list and the
        // recycler's visibility are left as they were.
        if (reviewers.size() == 0) {
            no_activity_linear_layout.setVisibility(View.VISIBLE);
        } else {
            recent.setVisibility(View.VISIBLE);
            this.reviewers.clear();
            this.reviewers.addAll(reviewers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRequestUsers(List<RequestUser> requestUsers) {
        // Flag each reviewer by whether its e-mail is among the locally stored request users
        for(int i=0; i<reviewers.size(); i++) {
            // Each reviewer ends up true or false. The inner loop breaks on the first e-mail
            // match, and the j == size-1 check marks false only after the last request user has
            // been compared. For reviewers with e-mails a and b and request users [b], a is
            // compared with b at j = 0, which is also the last index, so a becomes false, while b
            // matches and becomes true.
            if (requestUsers.size() > 0) {
                for (int j = 0; j < requestUsers.size(); j++) {
                    if (reviewers.get(i).getReviewer_email().equals(requestUsers.get(j).getEmail())) {
                        reviewers.get(i).setStoredLocally(true);
                        break;
                    }

                    if(j == (requestUsers.size() -1)) {
                        reviewers.get(i).setStoredLocally(false);
                    }
                }

            } else {
                reviewers.get(i).setStoredLocally(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires onLoadFinished to have set presenter. The retry button on the no-connection screen
     * also calls this.
     */
    public void refreshData() {
        presenter.loadReviewers();
    }

    @Override
    public void showSocials(List<Social> socials) {

    }

    @Override
    public void showError(String errorMessage) {
        // With reviewers already shown, the error appears as a Snackbar over the list; otherwise
        // the full no-connection screen is shown.
        if (reviewers != null && reviewers.size() > 0) {
            showMessage(errorMessage, Snackbar.LENGTH_LONG);
        } else {
            if (noConnectionLayout == null) {
                // A ViewStub can be inflated only once, so the inflated layout is cached in
                // noConnectionLayout. Later errors only make it visible again and keep the text
                // set by the first error.
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_no_connection);
                noConnectionLayout = (RelativeLayout) stub.inflate();
                TypeAppCompatTextView empty = (TypeAppCompatTextView) noConnectionLayout.findViewById(R.id.no_connection_message);
                empty.setText(errorMessage);

                AppCompatButton retry = (AppCompatButton) noConnectionLayout.findViewById(R.id.retry);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the error screen before reloading, so a further failure can show
                        // it again through showError.
                        noConnectionLayout.setVisibility(View.GONE);
                        refreshData();
                    }
                });
            } else {
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMaxReviewersReached() {
        Toast.makeText(getContext(),
                R.string.nf_max_add,
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts this fragment's loader, or reconnects to the one LoaderManager already holds for
        // this id; its result is delivered through onLoadFinished.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because the fragment is attached to its activity by the time onCreate runs.
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        getArguments();
        preferences = new SharedPrefStore(Resume.getAppContext());
        // The adapter is built before any view exists, so the same instance, bound to the
        // reviewers list, is set on the RecyclerView in each onCreateView.
        adapter = new RecentReviewerAdapter(getContext(), reviewers, reviewerActionListener);
    }

    @Override
    public Loader<Presenter> onCreateLoader(int i, Bundle bundle) {
        // The loader builds the presenter from a ScreenProvider over three repositories and the
        // preferences store. preferences must be set in onCreate before this runs, which starting
        // the loader in onActivityCreated ensures.
        return new DataLoaderCompat<>(getActivity(),
                new ScreenProvider(
                        syvino.SyviNoRepository.getInstance(
                                app.feedback.network.SyviNoRepository.getInstance(),
                                app.syvino.SyviNoRepository.getInstance(getActivity())
                        ),
                        preferences,
                        1
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_network_recent, container, false);
        // A new view hierarchy has a fresh stub, so an error layout cached from an older view must
        // not be reused.
        noConnectionLayout = null;
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recent.setLayoutManager(layoutManager);
        recent.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Releases the presenter when the loader is reset. After this, nothing reaches the
        // presenter until onLoadFinished sets one again.
        presenter.destroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Network Feedback: Recent", false);
        // The reviewers check also means the presenter has already delivered data, since reviewers
        // are filled only through showReviewers, and there are reviewers for the stored flags to
        // mark.
        if (reviewers != null && reviewers.size() > 0) {
            presenter.loadRequestUsers();
        }
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // The loader must yield a SyviNoPresenterImpl, or this cast fails.
        presenter = (SyviNoPresenterImpl) data;
        // Attaching before refreshData lets the presenter's callbacks reach this fragment while
        // the load is running.
        presenter.attachView(this);
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Same reload as onResume, for when a pager makes the fragment visible while it is already
        // resumed.
        if (isVisibleToUser && isResumed()) {
            if (reviewers != null && reviewers.size() > 0) {
                presenter.loadRequestUsers();
            }
        }
    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Any action other than "add" is treated as removal. Both paths build a RequestUser from the
     * reviewer's name, e-mail and picture URL, and adds are tagged with the source "recent".
     */
    ReviewerActionListener reviewerActionListener = new ReviewerActionListener() {
        @Override
        public void onReviewerAction(Reviewer reviewer, String action) {
            if (action.equals("add")) {
                presenter.submitRequestUser(new RequestUser(reviewer.getReviewer_name(), reviewer.getReviewer_email(), 0, reviewer.getProfile_pic_url()), "recent");
            } else {
                presenter.removeRequestUser(new RequestUser(reviewer.getReviewer_name(), reviewer.getReviewer_email(), 0, reviewer.getProfile_pic_url()), false);
            }
        }
    };
}
