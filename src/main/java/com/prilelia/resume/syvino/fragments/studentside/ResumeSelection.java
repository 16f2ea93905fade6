/*
 * Shows a full-screen dialog listing the user's resumes so one can be picked for network feedback,
 * and picking one opens AddReviewer with that resume's id. The presenter is built in onCreate,
 * attached in onCreateView, and asked for data in onResume, on pull-to-refresh and on retry. It
 * answers through the ReviewContract callbacks, which switch between the list, a title text, a
 * no-connection view and a no-item view, the last two inflated on first use. On API 21 and up the
 * dialog opens and closes with a circular reveal centred on the point given to newInstance, and it
 * dismisses itself whenever the fragment stops.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.activities.AddReviewer;
import com.prilelia.resume.syvino.adapter.ResumeSelectionAdapter;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.res.SessionFragment;
import app.syvino.presenter.ResumeEligibilityPresenter;
import app.syvino.presenter.ResumeEligibilityPresenterImpl;
import app.feedback.views.ReviewContract;
import app.resume.repository.ResumeRepository;
import app.resume.storage.LocalResumeRepository;
import data.ResumeRepositoryImpl;

import interpolator.RevealInterpolator;

import listeners.ResumeSelectionListener;

import resume.upload.ResumeInfo;

import java.util.ArrayList;
import java.util.List;

public class ResumeSelection extends SessionFragment implements ReviewContract {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these stay null until then and must not be
     * touched in onCreate.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.state_one_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.select_resume_id)
    RecyclerView recyclerView;
    @BindView(R.id.empty_text)
    TypeAppCompatTextView emptyTextView;
    @BindView(R.id.resume_selection_linear_layout)
    LinearLayout rootView;
    /**
     * Supplies the access token for the remote repository and is handed to the presenter.
     */
    PrefStore preferences;
    /**
     * Centre of both the opening and closing circular reveals, read from the arguments; both stay
     * 0 when no arguments were set.
     */
    private int revealX;
    private int revealY;
    private View fragmentView;
    private ResumeSelectionAdapter adapter;
    /**
     * The same list object is given to the adapter in onCreate, so showEntries must refill it in
     * place for the adapter to see new data; showNoConnection also uses its size to choose between
     * a snackbar and the full no-connection view.
     */
    private List<ResumeInfo> resumes = new ArrayList<>();
    private ResumeEligibilityPresenter presenter;
    /**
     * Null until the stub is first inflated, after which the same view is only shown or hidden.
     */
    private RelativeLayout noConnectionView;
    /**
     * Same lazy rule as noConnectionView: null until its stub is inflated by showNoItemView.
     */
    RelativeLayout noItemView;
    private AnimatedVectorDrawableCompat noItemDrawable;

    /**
     * Logs an analytics event, then starts AddReviewer with the chosen resume's id under the key
     * resume_id_for_network_feedback.
     */
    ResumeSelectionListener resumeClickListener = new ResumeSelectionListener() {
        @Override
        public void onResumeSelected(ResumeInfo resume) {
            ((Resume) getActivity().getApplication()).sendEvent("Ask Network Feedback", "Click", "Select Resume");
            Intent intent = new Intent(getActivity(), AddReviewer.class);
            intent.putExtra("resume_id_for_network_feedback", resume.getResumeId());
            startActivity(intent);
        }
    };

    /**
     * Pull-to-refresh and the retry button both call checkEligibility with true, while onResume
     * passes false.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.checkEligibility(true);
        }
    };

    /**
     * Keeping the reveal centre in the arguments lets it survive fragment re-creation; onCreate
     * reads the same keys back.
     */
    public static ResumeSelection newInstance(int cX, int cY) {

        ResumeSelection fragment = new ResumeSelection();
        Bundle args = new Bundle();
        args.putInt("cx", cX);
        args.putInt("cy", cY);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the reveal grows from the view's top-left corner, 0,0.
        if (getArguments() != null) {
            revealX = getArguments().getInt("cx");
            revealY = getArguments().getInt("cy");
        }
        // STYLE_NO_FRAME drops the dialog's frame so the layout, with its own toolbar, fills the
        // window.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
        this.preferences = new SharedPrefStore(Resume.getAppContext());
        // The presenter combines a remote repository keyed by the stored token with a local one;
        // it must exist before onCreateView attaches this view and before onResume asks for data.
        presenter = new ResumeEligibilityPresenterImpl(preferences, ResumeRepository.getInstance(
                ResumeRepositoryImpl.getInstance(preferences.getString("access_token")),
                LocalResumeRepository.getInstance(getActivity())
                ));
        adapter = new ResumeSelectionAdapter(getContext(), resumes, resumeClickListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background lets whatever lies beneath show outside the reveal
        // circle while it grows or shrinks.
        dialog.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items the host added, so the toolbar shows only the close button; this
        // callback runs because setHasOptionsMenu(true) is called in onCreateView.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_network_resume_selection, container, false);
        // Binding has to come right after inflating, since every @BindView field is used in the
        // rest of this method.
        ButterKnife.bind(this, fragmentView);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_48);
        }
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.swipeColor1),
                ContextCompat.getColor(getActivity(), R.color.swipeColor2),
                ContextCompat.getColor(getActivity(), R.color.swipeColor3));
        setHasOptionsMenu(true);
        // Attached only after the views are bound, because the presenter's callbacks touch them.
        presenter.attachView(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= 21) {
            // Circular reveal from the (cx, cy) point passed in the arguments
            fragmentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed at once so the reveal runs only on the first layout, when the view
                    // has a real width and height for the radius.
                    v.removeOnLayoutChangeListener(this);
                    AnimatorSet crossFadeAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.crossfade);
                    crossFadeAnimation.setTarget(v);
                    crossFadeAnimation.start();
                    // Twice the larger side covers the view from any centre inside it; for
                    // example, 1080 by 1920 gives a radius of 3840, well above the 2203 diagonal.
                    float finalRadius = (float) Math.max(fragmentView.getWidth(), fragmentView.getHeight()) * 2.0f;
                    Animator animPopOut = ViewAnimationUtils.createCircularReveal(v, revealX, revealY, 0, finalRadius).setDuration(600);
                    animPopOut.setInterpolator(new RevealInterpolator());
                    animPopOut.start();
                    animPopOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
        } else {
            // Below API 21 there is no reveal, and a plain white background is set instead.
            fragmentView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // The home item is the close icon set up in onCreateView.
        if (i == android.R.id.home) {

            if (Build.VERSION.SDK_INT >= 21) {
                // Reverse circular reveal, then close the dialog
                AnimatorSet crossFadeAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.crossfadeback);
                crossFadeAnimation.setTarget(fragmentView);
                crossFadeAnimation.start();
                // Shrinks from the same covering radius down to 0 at the opening centre, reversing
                // the entrance before the dialog goes away.
                float initialRadius = (float) Math.max(fragmentView.getWidth(), fragmentView.getHeight()) * 2.0f;
                Animator animPopIn = ViewAnimationUtils.createCircularReveal(fragmentView, revealX, revealY, initialRadius, 0).setDuration(600);
                animPopIn.setInterpolator(new RevealInterpolator());
                animPopIn.start();
                animPopIn.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Dismissing on both end and cancel closes the dialog even when the
                        // animation is interrupted.
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                dismiss();
            }
            return true;
        } else if (i == R.id.upload_resume) {
            return true;
        } else {
            super.onOptionsItemSelected(item);
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Network Feedback: Select Resume", false);
        // Runs on every return to the foreground, so the list is reloaded without a
        // pull-to-refresh.
        presenter.checkEligibility(false);

    }

    @Override
    public void onStop() {
        // The dialog never outlives a stop, and the state-loss variant avoids the exception a
        // plain dismiss can throw once state has been saved.
        dismissAllowingStateLoss();
        super.onStop();
    }

    @Override
    public void showEmptyState() {
        showNoItemView();
    }

    @Override
    public void showTitle(String title) {
        // Hides the whole list area and shows the given text in its place.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(title);
    }

    @Override
    public void showProgress() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showEntries(List<ResumeInfo> resumes) {
        // Hides the no-connection view only if it was ever inflated, and an empty list changes
        // nothing else, leaving whatever view is showing.
        if (noConnectionView != null) {
            noConnectionView.setVisibility(View.GONE);
        }
        if (resumes.size() > 0) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            // Clearing and refilling keeps the same list object the adapter holds, so
            // notifyDataSetChanged sees the new entries.
            this.resumes.clear();
            this.resumes.addAll(resumes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRetry() {
        // Only stops the refresh spinner, so the user can pull again.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showMessage(String message, int length) {
        // Anchored on the root layout and restyled with a dark grey background and white text.
        Snackbar snackbar = Snackbar.make(rootView, message, length);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.DKGRAY);
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void hideProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoConnection() {
        // With resumes already listed, a long snackbar keeps the list visible; with none, the list
        // is replaced by the no-connection view.
        if (resumes.size() > 0) {
            showMessage("No Connection", Snackbar.LENGTH_LONG);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            if (noConnectionView == null) {
                // A ViewStub can inflate only once, so later calls take the else branch and just
                // show the kept view again.
                noConnectionView = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.stub_no_connection)).inflate();
                AppCompatButton retryButton = fragmentView.findViewById(R.id.retry);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the spinner first, then follows the same path as pull-to-refresh.
                        mSwipeRefreshLayout.setRefreshing(true);
                        refreshListener.onRefresh();
                    }
                });
            } else {
                noConnectionView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the list and shows the no-item view, inflating its stub once. The animated drawable is
     * created and started only at that first inflation, and create may return null, hence the
     * check before starting it.
     */
    void showNoItemView() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        if (noItemView == null) {
            noItemView = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.stub_no_item)).inflate();
            noItemDrawable = AnimatedVectorDrawableCompat.create(getActivity(), R.drawable.avd_no_item);
            final AppCompatImageView image = noItemView.findViewById(R.id.no_item_image);
            image.setImageDrawable(noItemDrawable);
            if (noItemDrawable != null) {
                noItemDrawable.start();
            }
        } else {
            noItemView.setVisibility(View.VISIBLE);
        }
    }
}
