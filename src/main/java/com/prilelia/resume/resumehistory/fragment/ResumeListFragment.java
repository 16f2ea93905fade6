/*
 * Shows the user's resumes in a swipe-to-refresh list and reacts to a presenter that arrives
 * through a loader and calls back into the view methods here. Resume ids are mapped to indexes in
 * the presenter's list, so single rows can be refreshed when one resume's status or data changes.
 * A two-step showcase tutorial is chained through scroll events: a pending flag is set, and the
 * next idle scroll state shows the score hint first and then the feedback hint. Local upload
 * broadcasts enable or disable the upload menu item. The empty-list and no-connection panels are
 * inflated from stubs the first time they are needed. The lifecycle runs in order: onCreate reads
 * preferences, onCreateView builds the list, onActivityCreated starts the loader, and
 * onLoadFinished attaches the presenter and loads the list.
 */
package com.prilelia.resume.resumehistory.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import com.prilelia.resume.resumehistory.ResumeAdapter;
import com.prilelia.resume.resumehistory.TutorialObserver;
import com.prilelia.resume.summary.LandingPage;
import com.prilelia.resume.upload.FileUpload;
import com.prilelia.resume.views.FontTextView;

import app.prefs.SharedPrefStore;
import app.mvp.Presenter;
import app.res.SessionFragmentBase;
import base.ConnectivityReceiver;
import app.res.DataLoaderCompat;
import app.resume.feedback.ResumeFeedbackPresenter;
import app.resume.feedback.ResumeFeedbackPresenterFactory;
import app.resume.repository.ResumeRepository;
import app.resume.storage.LocalResumeRepository;
import summary.Comment;
import contract.ResumeFeedbackView;
import data.ResumeRepositoryImpl;
import resume.upload.ResumeInfo;
import scheduler.SchedulerProvider;
import analytics.NoteDataSource;
import support.SupportHelper;
import showcase.RectangleShowcaseDrawer;
import ui.WebMessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the loader's callback target and the adapter's card-action
 * listener, so list data, presenter lifetime and user taps all pass through this one object.
 */
public class ResumeListFragment extends SessionFragmentBase implements ResumeFeedbackView, LoaderManager.LoaderCallbacks<Presenter>, ResumeAdapter.ResumeActionListener {

    static final String TAG = ResumeListFragment.class.getSimpleName();
    private ResumeAdapter resumeAdapter;
    ResumeFeedbackPresenter resumePresenter;
    RecyclerView resumeList;
    View rootView;
    RelativeLayout noConnectionView;
    RelativeLayout noItemView;
    AnimatedVectorDrawableCompat noItemDrawable;
    AnimatedVectorDrawableCompat loadingDrawable;
    ProgressBar progressBar;
    SharedPrefStore preferences;
    private String accessToken;
    /**
     * Set once the first list has arrived; setupGreeting checks it to keep the greeting's upload
     * hint hidden when the view is rebuilt after resumes were already shown.
     */
    private boolean resumesLoaded = false;
    /**
     * Cleared while an upload broadcast reports progress and set again on error or completion;
     * onCreateOptionsMenu reads it to enable the upload and tutorial items, and it is saved across
     * recreation.
     */
    boolean uploadEnabled = true;
    /**
     * Tutorial step restored from saved state: 1 resumes the score hint, 2 resumes the feedback
     * hint, and anything else restores nothing.
     */
    int savedTutorialNumber = 0;
    RelativeLayout greetWebViewLayout;

    private ShowcaseView resumeScoreShowcase;
    private ShowcaseView feedbackShowcase;

    View uploadHintView;
    private android.widget.FrameLayout uploadHintLayout;
    FontTextView greetButton;

    SwipeRefreshLayout swipeRefreshLayout;
    private int savedScrollPosition;

    /**
     * Current tutorial step: 0 when none is showing, 1 during the score hint, 2 during the
     * feedback hint. onSaveInstanceState saves it so that restoreTutorial can pick up the same
     * step.
     */
    int tutorialStep = 0; //tutorial steps

    /**
     * Set by scrollToItem so that each idle scroll state shows the feedback hint. Only a touch on
     * the feedback showcase clears it, so later idle states show it again until then.
     */
    private boolean autoScrollPending;
    /**
     * Set by scrollToTutorialItem and consumed by the first idle scroll state, which then shows
     * the score hint. It is also cleared when the score hint is touched or skipped.
     */
    private boolean scrollPending;
    /**
     * Row the score and feedback hints target after a scroll; only scrollToTutorialItem writes it,
     * so the feedback step reuses the score step's row.
     */
    private int tutorialScrollPosition;

    boolean tutorialShown = false;
    /**
     * Only ever incremented, so across the fragment's whole life at most three delayed retries are
     * made when a row has no view holder yet.
     */
    private int tutorialRetryCount = 0;
    /**
     * Message from preferences that decides the layout. When it is non-empty, the greeting panel
     * with its own upload hint is shown. When it is empty, the empty-state panel's upload hint is
     * used instead.
     */
    private String zeroStateMessage;
    private boolean uploadFromIntent;

    /**
     * Maps a resume id to its index in the list last passed to onResumesLoaded. It is rebuilt on
     * every load, and ids that are not present are ignored by the row-refresh callbacks.
     */
    private androidx.collection.ArrayMap<Long, Integer> positionByResumeId;
    private TutorialObserver tutorialObserver;
    ConnectivityReceiver connectivityReceiver;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Passing true asks the presenter for a forced reload instead of the plain load used
            // at startup.
            resumePresenter.loadResumeList(true);
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any change of scroll state, including the start of a drag, hides any showcase so
            // that it is not left pointing at a row that has moved.
            dismissShowcases();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollPending) {
                scrollPending = false;
                //after scroll has settled show the hint
                showScoreTutorial(tutorialScrollPosition);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && autoScrollPending) {
                // autoScrollPending is not cleared here, so every later idle state tries the
                // feedback hint again until the user touches it.
                showFeedbackTutorial(tutorialScrollPosition, false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Receives local upload broadcasts while the fragment is started. An error extra re-enables
     * uploading, progress 200 triggers a forced reload, and any other progress disables uploading.
     */
    BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getBooleanExtra("key_error", false)) {
                // The menu is rebuilt right away so that the upload item becomes tappable again
                // after the failure.
                showSnackbar("Upload Failed");
                uploadEnabled = true;
                getActivity().invalidateOptionsMenu();

            } else if (intent.getIntExtra("progress", 0) == 200) {
                // The menu is not rebuilt here; the reload ends in onResumesLoaded, which rebuilds
                // the menu and then sees uploadEnabled as true.
                resumePresenter.loadResumeList(true);
                uploadEnabled = true;
            } else {
                // The check makes only the first progress broadcast rebuild the menu, instead of
                // every update.
                if (uploadEnabled) {
                    uploadEnabled = false;
                    getActivity().invalidateOptionsMenu();
                }
            }

        }
    };

    /** The adapter row of a resume index: one further down when the greeting header is shown. */
    private int rowOf(int index) {
        // Adds the number of extra adapter rows to the index. For example, with 6 adapter rows and
        // 5 resumes, index 2 becomes row 3; with no extra rows the index is used as is.
        return index + resumeAdapter.getItemCount() - resumePresenter.getResumeItems().size();
    }

    @Override
    public void setRefreshing(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    /**
     * Called from onCreate; the flag it records also stops the tutorial from starting, so the
     * upload dialog is not covered by a showcase.
     */
    private void checkUploadIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final Intent intent = activity.getIntent();
        final boolean uploadResume = intent.getBooleanExtra("upload_resume", false);
        uploadFromIntent = uploadResume;
        if (uploadResume) {
            showFileUploadDialog();
        }
    }

    private void dismissShowcases() {
        // if bell curve showcase is showing remove
        if (resumeScoreShowcase != null) {
            resumeScoreShowcase.hide();
        }

        // if feedback showcase is showing remove
        if (feedbackShowcase != null) {
            feedbackShowcase.hide();
        }
    }

    private boolean onScoreShowcaseTouch(final int position, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // dismiss the hint
            scrollPending = false;
            // The touch handler always returns true, so the showcase swallows every event; only
            // ACTION_DOWN moves the tutorial on.
            resumeScoreShowcase.hide();

            // move on to the feedback hint for the same card
            scrollToItem(position, false);
        }
        return true;
    }

    private void retryTutorialAt(final int position) {
        showScoreTutorial(position);
    }

    /**
     * Passed to TutorialObserver in onCreate as the action it runs when a tutorial is requested.
     */
    private void maybeStartTutorial() {
        // skip the tutorial while an upload was requested from the launching intent
        if (!uploadFromIntent) {
            startTutorialIfNeeded();
        }
    }

    private void onRetryConnectionClick(View v) {
        resumePresenter.loadResumeList(true);
        noConnectionView.setVisibility(View.GONE);
    }

    /**
     * Ends the tutorial on the first touch of the feedback hint and stores the show_home_tut
     * preference, which makes startTutorialIfNeeded skip the automatic tutorial from then on.
     */
    private boolean onFeedbackShowcaseTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tutorialStep = 0;
            tutorialShown = false;
            feedbackShowcase.hide();
            // remember that the tutorial has been seen
            preferences.putBoolean("show_home_tut", true);
            autoScrollPending = false;

            //lastly scroll to the top
            if (resumeList.getAdapter().getItemCount() > 0) {
                resumeList.smoothScrollToPosition(0);
            }
        }
        return true;
    }

    private void onGreetClick(String firstName, View button) {
        showMessageDialog(firstName);
    }

    /**
     * Passing the status as a payload lets the adapter rebind just part of the card instead of the
     * whole row.
     */
    @Override
    public void onResumeStatusChanged(long resumeId, ResumeStatus status) {
        Integer position = positionByResumeId.get(resumeId);
        if (position != null) {
            resumeAdapter.notifyItemChanged(rowOf(position), status);
        }
    }

    /**
     * Adds a skip control at the top-start corner of the showcase. Tapping it cancels queued
     * tutorial work, resets the step, stores the seen preference and jumps the list back to the
     * top.
     */
    void showTutorialOverlay(final ShowcaseView showcase, boolean dontShowCustomView) {

        TextView skipView = (AppCompatTextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_custom, showcase, false);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        int skipTopMargin = (int) getResources().getDimension(R.dimen.skip_top_margin);
        int skipLeftMargin = (int) getResources().getDimension(R.dimen.button_margin);
        if(getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
        buttonParams.setMargins(skipLeftMargin, skipTopMargin, 0, 0);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Cancel any pending tutorial actions
                tutorialObserver.clearPending();

                tutorialStep = 0;
                tutorialShown = false;
                // remember that the tutorial has been seen
                preferences.putBoolean("show_home_tut", true);
                //exit the showcase
                showcase.hide();
                scrollPending = false;
                if (resumeList.getAdapter().getItemCount() > 0) {
                    // A jump without animation produces no settling scroll that could show a hint
                    // again after skipping.
                    resumeList.getLayoutManager().scrollToPosition(0);
                }
            }
        });

        showcase.addView(skipView, buttonParams);
    }


    /**
     * Labels the analytics event by score: a zoom at or above the stored cutoff is Green,
     * otherwise 32 or more is Amber, and lower is Red. For example, with a cutoff of 70, zooms of
     * 75, 50 and 20 give Green, Amber and Red.
     */
    @Override
    public void onItemClick(ResumeInfo resume, View view) {
        String sectionLabel;
        if (resume.getZoom() >= preferences.getInt("resume_cutoff")) {
            sectionLabel = "Green";
        } else if (resume.getZoom() >= 32) {
            sectionLabel = "Amber";
        } else {
            sectionLabel = "Red";
        }

        Resume app = (Resume) getActivity().getApplication();
        app.sendEvent("Home", "Resume Card Click", sectionLabel);

        // The selected id and preview url are stored in preferences before the landing page
        // starts, next to the values passed in the intent.
        preferences.putLong("resume_id", resume.getResumeId());
        if (resume.getPreviewUrl() != null) {
            preferences.putString("alumni_function", resume.getPreviewUrl());
        }
        Intent intent = LandingPage.createIntent(getActivity(),
                resume.getResumeId(),
                resume.getZoom(),
                resume.getScaleX(),
                resume.getScaleY(),
                resume.getScaleZ(),
                resume.isLandscape());
        startActivity(intent);
    }

    @Override
    public void onNetworkError() {
        showNoConnectionView();
    }

    @Override
    public void onSuggestionsLoaded(List<Comment> comments) {
        // do nothing, no ui
    }

    /**
     * Only acts when the row exists; otherwise nothing is scheduled and no hint appears. It jumps
     * to the row, then nudges it by 60dp for the first row or by 5dp otherwise, and marks
     * scrollPending so that the listener shows the score hint.
     */
    void scrollToTutorialItem(final int position) {
        //we need to do a scroll down
        if (resumeList.getAdapter().getItemCount() > position) {

            tutorialScrollPosition = position;
            resumeList.scrollToPosition(position);
            if (position == 0) {
                float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                // The smooth scroll produces the settling movement that the idle-state listener
                // waits for before placing the hint.
                resumeList.smoothScrollBy(0, (int) top);
            } else {
                float bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                resumeList.smoothScrollBy(0, (int) bottom);
            }
            // show the score hint once the scroll settles
            scrollPending = true;
        }
    }

    /**
     * Prepares the feedback hint. The jump only happens when the list has more than one row. The
     * nudge is 60dp or 5dp only for a smooth scroll in landscape; every other case uses 60dp.
     */
    void scrollToItem(int position, boolean smoothScroll) {
        //we need to do a scroll down
        if (resumeList.getAdapter().getItemCount() > 1) {
            resumeList.scrollToPosition(position);
        }

        int currentOrientation = getResources().getConfiguration().orientation;
        if (smoothScroll && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (position == 0) {
                float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                resumeList.smoothScrollBy(0, (int) top);
            } else {
                float bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                resumeList.smoothScrollBy(0, (int) bottom);
            }
        } else {
            float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            resumeList.smoothScrollBy(0, (int) top);
        }

        // show the feedback hint once the scroll settles
        autoScrollPending = true;
    }

    /**
     * Stops the animation before hiding the panel, so it does not keep running off screen; both
     * may still be null if the panel was never inflated.
     */
    void hideNoItemView() {
        if (noItemDrawable != null) {
            noItemDrawable.stop();
        }

        if (noItemView != null) {
            noItemView.setVisibility(View.GONE);
        }
    }

    /**
     * A resume that is not in the current map is ignored entirely, so it neither refreshes the
     * menu nor requests the tutorial.
     */
    @Override
    public void onResumeUpdated(long resumeId, ResumeData resumeData) {
        Integer position = positionByResumeId.get(resumeId);
        if (position != null) {
            resumeAdapter.notifyItemChanged(rowOf(position));

            Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }

            // Once a particular resume data has returned, request the tutorial
            tutorialObserver.requestTutorial();
        }
    }

    public void scrollToTop(boolean refresh) {
        resumeList.smoothScrollToPosition(0);
        if (refresh) {
            resumePresenter.loadResumeList(true);
        } else {
            resumePresenter.loadResumeList(false);
        }
    }

    @Override
    public void onItemChanged(int position) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        resumeAdapter.notifyItemChanged(rowOf(position));
    }

    @Override
    public void onLoadError(Throwable exception) {
        // do nothing, no ui
    }

    /**
     * Attaches the view before loading, because the load reports through the view callbacks; the
     * first load is not forced, and the account sync follows it.
     */
    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        resumePresenter = (ResumeFeedbackPresenter) presenter;
        resumePresenter.attachView(this);
        resumePresenter.loadResumeList(false);
        resumePresenter.syncAccount();
    }

    /**
     * Resets the card's state to 0 in memory and redraws it right away, while a fresh status is
     * requested for that id.
     */
    public void markResumeViewed(long resumeId) {
        Integer position = positionByResumeId.get(resumeId);
        if (position != null) {
            ResumeInfo resume = resumePresenter.getResumeItems().get(position);
            resumePresenter.loadResumeStatus(resumeId, true);
            resume.setState(0);
            resumeAdapter.notifyItemChanged(rowOf(position));
        }
    }

    /**
     * Shows the feedback hint on the row at this adapter position. A resume card gets the
     * showcase. Header, error, loading and network-error rows hand off to the next row through
     * scrollToItem. Any other result, such as no view holder, does nothing.
     */
    void showFeedbackTutorial(int position, boolean scroll) {
        RecyclerView.ViewHolder viewHolder = resumeList.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof ResumeAdapter.ResumeViewHolder) {
            ResumeAdapter.ResumeViewHolder mChildViewHolder = (ResumeAdapter.ResumeViewHolder) viewHolder;
            int width = mChildViewHolder.getFeedbackLayout().getWidth();
            int height = mChildViewHolder.getFeedbackLayout().getHeight();

            tutorialShown = true;

            //enter the scroll section
            tutorialStep = 2;
            int descriptionIdText = R.string.feedback_section_desc_bullet;
            // landscape resumes get the section description
            if (resumePresenter.getResumeItems() != null && resumePresenter.getResumeItems().size() > position && resumePresenter.getResumeItems().get(position).isLandscape()) {
                descriptionIdText = R.string.feedback_section_desc_section;
            }

            Activity activity = getActivity();
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            // blockAllTouches plus the hidden end button leave the touch listener and skip view as
            // the only ways out of the showcase.
            feedbackShowcase = new ShowcaseView.Builder(getActivity()).setTarget(new ViewTarget(mChildViewHolder.getFeedbackLayout())).setShowcaseDrawer(new RectangleShowcaseDrawer(getResources(), width, height)).setStyle(R.style.CustomShowcaseTheme6).setContentText(descriptionIdText).setContentTitle(R.string.feedback_snapshot).blockAllTouches().replaceEndButton(createHiddenButton()).build();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                feedbackShowcase.forceTextPosition(0);
            }
            feedbackShowcase.setOnTouchListener(this::onFeedbackShowcaseTouch);

        } else if (viewHolder instanceof ResumeAdapter.HeaderViewHolder || viewHolder instanceof ResumeAdapter.ErrorViewHolder || viewHolder instanceof ResumeAdapter.LoadingViewHolder || viewHolder instanceof ResumeAdapter.NetworkErrorViewHolder) {
            scrollToItem(position + 1, scroll);
        }

    }

    /**
     * A disabled, invisible button that replaces the showcase's own end button, so that button
     * cannot dismiss the showcase.
     */
    private Button createHiddenButton() {
        Button hiddenButton = new Button(getContext());
        hiddenButton.setText("");
        hiddenButton.setEnabled(false);
        hiddenButton.setVisibility(View.GONE);
        return hiddenButton;
    }

    /**
     * Shows the score hint on the row at this position. It skips ahead past non-resume rows, and
     * retries after 500ms while the row has no view holder. The step is set to 1 before the view
     * holder is checked, so saved state records the score step even while waiting.
     */
    void showScoreTutorial(final int position) {
        // mark the tutorial as showing
        tutorialShown = true;

        //indicate we are on scroll
        tutorialStep = 1;

        RecyclerView.ViewHolder viewHolder = resumeList.findViewHolderForAdapterPosition(position);

        //is there a viewholder
        if (viewHolder instanceof ResumeAdapter.ResumeViewHolder) {
            ResumeAdapter.ResumeViewHolder mChildViewHolder = (ResumeAdapter.ResumeViewHolder) viewHolder;
            int width = mChildViewHolder.getBellLayout().getWidth();
            int height = mChildViewHolder.getBellLayout().getHeight();

            Activity activity = getActivity();
            if (activity != null) {
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                resumeScoreShowcase = new ShowcaseView.Builder(getActivity()).setTarget(new ViewTarget(mChildViewHolder.getBellLayout())).setShowcaseDrawer(new RectangleShowcaseDrawer(getResources(), width, height)).setStyle(R.style.CustomShowcaseTheme4).setContentText(R.string.bell_curve_section_desc).setContentTitle(R.string.resume_score_tut).blockAllTouches().replaceEndButton(createHiddenButton()).build();
                // The text is placed differently in landscape and portrait so that it does not
                // cover the highlighted area.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    resumeScoreShowcase.forceTextPosition(2);
                } else {
                    resumeScoreShowcase.forceTextPosition(3);
                }
                resumeScoreShowcase.setOnTouchListener((v, event) -> onScoreShowcaseTouch(position, v, event));

                //add skip tutorial action
                showTutorialOverlay(resumeScoreShowcase, true);
            }
        } else if (viewHolder instanceof ResumeAdapter.HeaderViewHolder || viewHolder instanceof ResumeAdapter.ErrorViewHolder || viewHolder instanceof ResumeAdapter.LoadingViewHolder || viewHolder instanceof ResumeAdapter.NetworkErrorViewHolder) {
            //need to scroll down to next item
            scrollToTutorialItem(position + 1);
        } else {

            // the view holder may not be available yet, so try again
            // after 500ms, up to 3 times
            if (tutorialRetryCount < 3) {
                tutorialRetryCount++;
                new Handler().postDelayed(() -> retryTutorialAt(position), 500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Home: Resume Snapshot", false);
    }


    /**
     * The panel is inflated from its stub on the first call, with its animation started; later
     * calls only make it visible again. The upload hint is kept only when there is no zero-state
     * message, because otherwise the greeting carries its own hint.
     */
    void showNoItemView() {
        if (noItemView == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_no_item);
            noItemView = (RelativeLayout) stub.inflate();

            noItemDrawable = AnimatedVectorDrawableCompat.create(getActivity(), R.drawable.avd_no_item);

            AppCompatImageView noItemImageView = noItemView.findViewById(R.id.no_item_image);

            noItemImageView.setImageDrawable(noItemDrawable);
            if (noItemDrawable != null) {
                noItemDrawable.start();
            }

            if (zeroStateMessage.isEmpty()) {
                uploadHintView = noItemView.findViewById(R.id.upload_hint);
            } else {
                noItemView.findViewById(R.id.upload_hint).setVisibility(View.GONE);
            }
        } else {
            noItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSnackbar(String message) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The stub is inflated and the retry button wired on the first call; later calls only show the
     * inflated panel again.
     */
    public void showNoConnectionView() {
        if (noConnectionView == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_no_connection);
            noConnectionView = (RelativeLayout) stub.inflate();
            AppCompatButton retry = noConnectionView.findViewById(R.id.retry);
            retry.setOnClickListener(this::onRetryConnectionClick);
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener refers to view fields, so it is removed before the views are released.
        resumeList.removeOnScrollListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        hideNoItemView();
        super.onDestroy();
    }

    /**
     * Only processing and done statuses lead to a request: processing polls the status again, and
     * done fetches the data again. Any other status does nothing beyond the analytics event.
     */
    @Override
    public void onRetry(ResumeInfo resume) {
        ((Resume) getActivity().getApplication()).sendEvent("Home", "Resume Card Retry Click", "Resume Card Retry");
        String status = resume.getStatus();
        if (status.equals("processing")) {
            resumePresenter.loadResumeStatus(resume.getResumeId(), false);
        } else if (status.equals("done")) {
            resumePresenter.loadResumeData(resume.getResumeId());
        }
    }

    /**
     * Runs only when a zero-state message exists. It inflates the greeting stub, hides the upload
     * hint if resumes were already loaded, and builds the greeting and button text from stored
     * names.
     */
    private void setupGreeting() {
        if (!zeroStateMessage.isEmpty()) {
            ViewStub stub = rootView.findViewById(R.id.stub_greet_with_web_view);
            greetWebViewLayout = (RelativeLayout) stub.inflate();
            greetButton = greetWebViewLayout.findViewById(R.id.btn_showWebView);
            RelativeLayout greetingLayout = greetWebViewLayout.findViewById(R.id.layout_greetWebView);
            greetingLayout.setVisibility(View.VISIBLE);
            uploadHintLayout = greetWebViewLayout.findViewById(R.id.upload_hint);
            if (resumesLoaded) {
                uploadHintLayout.setVisibility(View.GONE);
            }
            FontTextView hello = greetWebViewLayout.findViewById(R.id.text_greet);

            String firstName = preferences.getString("user_first_name");
            preferences.getString("user_last_name");
            String organisationName = preferences.getString("COMMUNITY_NAME");

            hello.setText("Hi " + firstName + ",");
            greetButton.setText("Read the following message from " + organisationName);
            // The first name is captured here and passed on to the message dialog.
            greetButton.setOnClickListener(v -> onGreetClick(firstName, v));

        }
    }

    private void showMessageDialog(String firstName) {
        // The dialog shows the stored zero-state message.
        Dialog dialog = new WebMessageDialog(requireActivity(), zeroStateMessage, firstName);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The attributes are applied after show(), once the window exists in its shown form, so
        // the full-width layout takes effect.
        dialog.getWindow().setAttributes(params);
    }

    private void showFileUploadDialog() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        // The tag lookup keeps a second upload dialog from stacking on top, for example when both
        // the intent and the menu ask for one.
        if (manager.findFragmentByTag("file_upload") == null) {
            FileUpload fileUpload = FileUpload.newInstance();
            fileUpload.show(manager, "file_upload");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // open the file picker if the launching intent asks for an upload
        checkUploadIntent();

        // get the observer we can add stuff for the tutorials
        tutorialObserver = new TutorialObserver(this.getLifecycle(), this::maybeStartTutorial);

        setHasOptionsMenu(true);
        // uploadEnabled is read back from the disable_upload key, which onSaveInstanceState writes
        // with the same value.
        connectivityReceiver = new ConnectivityReceiver();

        if (savedInstanceState != null) {
            savedScrollPosition = savedInstanceState.getInt("scroll_position");
            uploadEnabled = savedInstanceState.getBoolean("disable_upload");
        }
        // Created here so that presenter callbacks arriving later can always look ids up.
        positionByResumeId = new androidx.collection.ArrayMap<>();
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
        // The token must be read here, before onActivityCreated starts the loader, because
        // onCreateLoader passes it to the remote repository.
        accessToken = preferences.getString("access_token");
        zeroStateMessage = preferences.getString("resume_zero_state_message");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_resume_list, container, false);
        // Restoring the shown flag and the step lets startTutorialIfNeeded resume the same step
        // instead of starting again.
        if (savedInstanceState != null) {
            ///if tutorial is already shown for this fragment lifecycle, do not show again
            tutorialShown = savedInstanceState.getBoolean("isTutShown");
            ///restore any tutorial that was active if we need to
            savedTutorialNumber = savedInstanceState.getInt("tutNumber");
        }
        resumeList = (RecyclerView) rootView.findViewById(R.id.resume_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.swipeColor1), ContextCompat.getColor(getActivity(), R.color.swipeColor2), ContextCompat.getColor(getActivity(), R.color.swipeColor3));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        resumeList.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; rows arrive through onResumesLoaded.
        resumeAdapter = new ResumeAdapter(getActivity(), new ArrayList<>(), this);
        Picasso picasso = new Picasso.Builder(getActivity()).build();
        resumeAdapter.setPicasso(picasso);
        resumeList.setAdapter(resumeAdapter);
        resumeList.addOnScrollListener(scrollListener);
        if (savedInstanceState != null) {
            resumeList.scrollToPosition(savedScrollPosition);
            resumeList.setVerticalScrollbarPosition(savedScrollPosition);
        }

        loadingDrawable = AnimatedVectorDrawableCompat.create(getActivity(), R.drawable.avd_loading);

        setupGreeting();
        return rootView;
    }

    /**
     * Enables the tutorial item only when uploads are idle and the scan finds a done resume with a
     * non-zero state before any blocking resume. For example, [done state 1, failed state 0]
     * enables it, while [done state 1, done state 0] disables it, because the second resume is not
     * failed and has state 0.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_resume_list_menu, menu);
        MenuItem tutItem = menu.findItem(R.id.intro);

        List<ResumeInfo> resumes = resumePresenter.getResumeItems();
        int playerOff = ResourcesCompat.getColor(getResources(), R.color.lightBlue, null);
        int playerOn = ResourcesCompat.getColor(getResources(), R.color.white, null);

        // If resumes size is 0 then disable the tutorial button and grey it out
        if (resumePresenter.getResumeItems().size() > 0 && uploadEnabled) {
            boolean found = false;
            for (int i = 0; i < resumes.size(); i++) {
                // A resume that is still processing outside state 2, or any resume that has not
                // failed and still has state 0, stops the scan and disables the item.
                if (resumes.get(i).getStatus().equals("processing") && resumes.get(i).getState() != 2 ||
                        (!resumes.get(i).getStatus().equals("failed") && resumes.get(i).getState() == 0)) {
                    found = false;
                    break;
                }
                if (resumes.get(i).getStatus().equals("done") && resumes.get(i).getState() != 0) {
                    found = true;
                }
            }
            if (found) {
                tutItem.setEnabled(true);
                DrawableCompat.setTint(tutItem.getIcon(), playerOn);
            } else {
                tutItem.setEnabled(false);
                DrawableCompat.setTint(tutItem.getIcon(), playerOff);
            }
        } else {
            tutItem.setEnabled(false);
            DrawableCompat.setTint(tutItem.getIcon(), playerOff);
        }

        MenuItem uploadItem = menu.findItem(R.id.upload);
        // The icon tint follows the enabled state, so a disabled item also looks inactive.
        if (uploadItem != null) {
            uploadItem.setEnabled(uploadEnabled);
            //also change the icon color if need be
            if (!uploadEnabled) {
                DrawableCompat.setTint(uploadItem.getIcon(), playerOff);
            } else {
                DrawableCompat.setTint(uploadItem.getIcon(), playerOn);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.upload:
                Resume app = (Resume) getActivity().getApplication();
                app.sendEvent("Home", "Resume Upload Initiator Click", "Upload Initiator");
                showFileUploadDialog();
                // Hides whichever upload hint the current layout uses, as chosen by the zero-state
                // message.
                if (zeroStateMessage.isEmpty()) {
                    if (uploadHintView != null) {
                        uploadHintView.setVisibility(View.GONE);
                    }
                } else {
                    if (uploadHintLayout != null) {
                        uploadHintLayout.setVisibility(View.GONE);
                    }
                }
                return true;
            case R.id.intro:
                Resume accessTutorialButton = (Resume) getActivity().getApplication();
                accessTutorialButton.sendEvent("Home", "Home Tutorial Click", "Home Tutorial");
                showTutorialAt(0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the fragment is detached, it clears the shown flag so a later attempt can still run.
     */
    private void showTutorialAt(int i) {
        if (getActivity() != null) {
            scrollToTutorialItem(i);
        } else {
            tutorialShown = false;
        }
    }

    /**
     * Step 1 starts again from the score hint on the first row. Step 2 goes straight to the
     * feedback hint through scrollToItem, which uses the last row stored by scrollToTutorialItem.
     */
    private void restoreTutorial() {
        if (getActivity() != null) {
            int tutorialNumber = savedTutorialNumber;
            if (tutorialNumber == 1) {
                scrollToTutorialItem(0);
            } else if (tutorialNumber == 2) {
                scrollToItem(0, true);
            }
        }
    }

    /**
     * Resumes a saved step when one was active. Otherwise it starts the tutorial only when it has
     * never been completed, the list is not empty and no tutorial is showing.
     */
    private void startTutorialIfNeeded() {
        int tutorialNumber = savedTutorialNumber;
        if (tutorialNumber > 0 && tutorialShown) {
            // resume the tutorial step that was active before the restart
            tutorialStep = tutorialNumber;
            restoreTutorial();
        } else if (!preferences.getBoolean("show_home_tut") && !resumePresenter.getResumeItems().isEmpty() && !tutorialShown) {
            showTutorialAt(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("upload_permission");
        filter.addAction("upload_permission");
        // Registered in onStart and removed in onStop, so upload broadcasts sent while the
        // fragment is stopped are not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadReceiver);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // The presenter is built from a factory over the remote and local repositories; it reaches
        // this fragment through onLoadFinished.
        ResumeRepository resumedata = ResumeRepository.getInstance(ResumeRepositoryImpl.getInstance(accessToken), LocalResumeRepository.getInstance(getActivity()));
        NoteDataSource datamodel = new NoteDataSource(getActivity());
        return new DataLoaderCompat<>(getActivity(), new ResumeFeedbackPresenterFactory(resumedata, datamodel, new SchedulerProvider()));
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // The presenter is destroyed and detached, then the field is nulled so no callback uses
        // the old instance.
        resumePresenter.destroy();
        resumePresenter.detachView();
        resumePresenter = null;
    }

    /**
     * Redraws the row when the id is known, and rebuilds the menu while attached, because the
     * change may affect which items are enabled.
     */
    @Override
    public void onResumeChanged(long resumeId) {
        Integer position = positionByResumeId.get(resumeId);
        if (position != null) {
            resumeAdapter.notifyItemChanged(rowOf(position));
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The header is decided by the first resume whose status is done: expired shows a named
     * header, otherwise the header is hidden, and without a done resume it stays as it was. The
     * rows and the id map are then rebuilt, the hints hidden, the list scrolled to the top and the
     * menu refreshed.
     */
    @Override
    public void onResumesLoaded(List<ResumeInfo> resumeInfos) {
        for (int i = 0; i < resumeInfos.size(); i++) {
            ResumeInfo resume = resumeInfos.get(i);
            if (resume.getStatus().equals("done")) {
                if (resume.isExpired()) {
                    String firstName = preferences.getString("user_first_name");
                    resumeAdapter.showHeaderWithName(firstName);
                } else {
                    resumeAdapter.hideHeader();
                }
                break;
            }
        }

        resumeAdapter.setResumes(resumeInfos);
        resumeAdapter.notifyDataSetChanged();
        // Indexes from the previous load are dropped, so ids that disappeared stop matching rows.
        positionByResumeId.clear();
        for (int i = 0; i < resumeInfos.size(); i++) {
            positionByResumeId.put(resumeInfos.get(i).getResumeId(), i);
        }

        resumesLoaded = true;
        if (uploadHintLayout != null) {
            uploadHintLayout.setVisibility(View.GONE);
        }

        hideNoItemView();

        resumeList.getLayoutManager().smoothScrollToPosition(resumeList, null, 0);

        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

        // A done resume with state 1 is enough to ask the observer to run the automatic tutorial
        // once.
        for (int i = 0; i < resumeInfos.size(); i++) {
            if (resumeInfos.get(i).getStatus().equals("done") && resumeInfos.get(i).getState() == 1) {
                tutorialObserver.requestTutorial();
                break;
            }
        }
    }

    @Override
    public void onEmptyState() {
        showNoItemView();
    }

    @Override
    public void onContactSupport(ResumeInfo resume) {
        SupportHelper.contactSupport(getActivity());
    }

    /**
     * Copies tutorialStep into savedTutorialNumber as well, so the step can be restored even if
     * the fragment survives without being recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("scroll_position", resumeList.getVerticalScrollbarPosition());
        outState.putBoolean("disable_upload", uploadEnabled);
        //saveTutorialStatus
        outState.putBoolean("isTutShown", tutorialShown);
        savedTutorialNumber = tutorialStep;
        outState.putInt("tutNumber", tutorialStep);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id, so the same presenter is delivered
        // again after the view is recreated.
        getLoaderManager().initLoader(120, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The returning request code forces a reload and scrolls to the top; all other codes
            // go to the base class.
            case 100:
                resumePresenter.loadResumeList(true);
                resumeList.smoothScrollToPosition(0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onMessage(String message) {
        //do nothing, no UI
    }

}
