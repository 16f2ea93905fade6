/*
 * Runs the summary screen of a feedback request, where the user edits a job-position title and a
 * message of up to 300 characters and sends them to the reviewers already picked. Both texts are
 * written to preferences on every edit and read back in onCreate, so they survive leaving the
 * screen. A presenter arrives through a loader started in onStart; onLoadFinished attaches this
 * activity as its view and asks it to load users, and the presenter then answers through the
 * ResumeSectionView callbacks below. Sending builds a SyviNoRequest. The outcome comes back either
 * as showIdResponces, which returns JSON lists to the caller and finishes, or as error and retry
 * callbacks. backPressEnabled and fullListShown together decide what a back press does.
 */
package com.prilelia.resume.syvino.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.data.model.IdResponce;
import com.prilelia.resume.syvino.data.model.SyviNoRequest;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.fragments.studentside.FullList;

import app.res.DataLoaderCompat;
import app.res.SessionActivity;
import app.config.AppUtils;
import listeners.UserActionListener;
import app.mvp.Presenter;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.syvino.presenter.FeedbackRequestPresenter;
import app.syvino.presenter.FeedbackRequestPresenterImpl;
import viewmodel.ScreenProvider;
import app.feedback.views.ResumeSectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is only reachable between onLoadFinished and onLoaderReset; the ResumeSectionView
 * methods are the presenter's way back into the UI.
 */
public class AskForFeedbackSummary extends SessionActivity implements ResumeSectionView, LoaderManager.LoaderCallbacks<Presenter> {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.message)
    AppCompatEditText message;
    @BindView(R.id.second_relative)
    RelativeLayout second_relative;
    @BindView(R.id.network_feedback_summary)
    ViewStub loadingLayoutViewStub;
    @BindView(R.id.first_relative)
    RelativeLayout first_relative;
    @BindView(R.id.title)
    AppCompatEditText title;
    @BindView(R.id.textlenght)
    AppCompatTextView textlenght;
    @BindView(R.id.full_list)
    AppCompatButton full_list;
    @BindView(R.id.added_email_1)
    AppCompatTextView added_email_1;
    @BindView(R.id.added_email_2)
    AppCompatTextView added_email_2;
    @BindView(R.id.added_name_1)
    AppCompatTextView added_name_1;
    @BindView(R.id.added_name_2)
    AppCompatTextView added_name_2;
    @BindView(R.id.reviewer_icon_1)
    AppCompatTextView reviewer_icon_1;
    @BindView(R.id.reviewer_icon_2)
    AppCompatTextView reviewer_icon_2;
    @BindView(R.id.reviewer_icon_image_2)
    AppCompatImageView reviewer_icon_image_2;
    @BindView(R.id.reviewer_icon_image_1)
    AppCompatImageView reviewer_icon_image_1;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * A local copy of the presenter's list, replaced in showRequestUsers and shrunk in
     * showRequestUserRemoved; its size picks the branch in submitFeedback.
     */
    public List<RequestUser> requestUsers = new ArrayList<>();
    private PrefStore preferences;
    private LinearLayout loadingLayout;
    private long resumeId;
    private Tracker tracker;
    /**
     * Null until onLoadFinished assigns it, and set back to null in onLoaderReset.
     */
    public FeedbackRequestPresenter presenter;
    private SyviNoRequest feedbackRequest;
    private FullList fullListFragment;
    /**
     * True from the full_list click until the next back press, which then closes the list instead
     * of the screen.
     */
    private boolean fullListShown = false;
    private Picasso picasso;

    /**
     * The same id on every onStart lets initLoader reuse the existing loader instead of building a
     * new presenter.
     */
    private int loaderId = 10001;

    /**
     * Forwards a removal to the presenter with the row position unchanged, so the presenter and
     * requestUsers stay index-aligned.
     */
    UserActionListener userActionListener = new UserActionListener() {
        @Override
        public void removeRequestUser(RequestUser user, int position) {
            presenter.removeRequestUser(user, position);

        }

    };

    /**
     * Set false while a request is being sent. Back presses are ignored until showTitleError,
     * showMessageError or setBackPressEnabled sets it true again. It is saved in the instance
     * state so it survives recreation.
     */
    private boolean backPressEnabled = true;

    TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the running count against the fixed limit, for example 42 typed characters
            // show "42/300".
            textlenght.setText(charSequence.length() + "/" + 300);
            // Above 300 characters the error is shown and nothing is saved, so the stored message
            // stays the last text that fit the limit.
            if (charSequence.length() > 300)
                showMessageError(R.string.excedded_limit);
            else
                preferences.putString("network_feedback_message", charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Saved on every keystroke with no length check, unlike the message.
            preferences.putString("network_feedback_job_position", charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_feedback_ask_summary);
        Resume application = (Resume) getApplication();
        tracker = application.getTracker();
        picasso = Picasso.with(this);

        // The key must match the one written in onSaveInstanceState, spelling included, or the
        // flag silently resets to true.
        if (savedInstanceState != null)
            backPressEnabled = savedInstanceState.getBoolean("enabledBakcPressed");
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must exist before the stored texts are read below and before onStart triggers
        // onCreateLoader, which passes it to the ScreenProvider.
        preferences = new SharedPrefStore(Resume.getAppContext());
        title.setText(preferences.getString("network_feedback_job_position"));
        // Puts the cursor after the restored title, for example at 9 for a stored "Developer".
        title.setSelection(preferences.getString("network_feedback_job_position").length());
        // Texts are restored before the watchers are attached at the end of this block, so
        // restoring them neither rewrites preferences nor raises the length error.
        if (!preferences.getString("network_feedback_message").equals(""))
            message.setText(preferences.getString("network_feedback_message"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Summary");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        title.addTextChangedListener(titleWatcher);
        message.addTextChangedListener(messageWatcher);

        // A missing extra leaves resumeId at -1, which is passed unchanged to the presenter on
        // submit.
        if (getIntent() != null)
            resumeId = getIntent().getLongExtra("resume_id_for_network_feedback", -1);

        full_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors are cleared so their popups do not show over the list.
                title.setError(null);
                message.setError(null);
                fullListShown = true;
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                fullListFragment = new FullList();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Added on the back stack so the super.onBackPressed call in onBackPressed pops
                // it.
                fragmentTransaction2.add(android.R.id.content, fullListFragment).addToBackStack(null).commit();
            }
        });
        // Until the first edit the counter reflects the length of the default message resource,
        // not the restored text.
        textlenght.setText(getString(R.string.network_feedback_ask_message).length() + "/" + String.valueOf(300));

    }

    @Override
    protected void onResume() {
        super.onResume();
        Resume application = (Resume) getApplication();
        application.sendScreenView("Network Feedback: Job Position/Message", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a request in progress keeps back presses blocked after recreation.
        outState.putBoolean("enabledBakcPressed", backPressEnabled);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The keyboard is hidden first, then the Up button goes through onBackPressed so
                // the same gating applies.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
                return true;
            case R.id.action_confirm:
                submitFeedback();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With zero reviewers the dialog appears; with more than five nothing happens; with one to
     * five the request is sent, for example three picked reviewers are sent. Cursors hidden here
     * are shown again by the message, retry and field-error callbacks.
     */
    private void submitFeedback() {
        hideKeyboard();
        title.setCursorVisible(false);
        message.setCursorVisible(false);
        if (requestUsers.size() <= 0) {
            showNoOneAddedDialog();
        } else if (requestUsers.size() > 5) {
            // more than five reviewers: nothing is sent
        } else {
            // Back stays blocked until showTitleError, showMessageError or setBackPressEnabled
            // re-enables it.
            backPressEnabled = false;
            Resume application = (Resume) getApplication();
            application.sendEvent("Ask Network Feedback", "Click", "Feedback Requested");
            // Built from the current field texts plus the stored access token, not from the
            // preference copies.
            feedbackRequest = new SyviNoRequest(requestUsers, preferences.getString("access_token"), title.getText().toString(), message.getText().toString());
            presenter.submitFeedback(resumeId, feedbackRequest);
        }
    }

    @Override
    public void showRequestUsers(List<RequestUser> requestUsers) {
        this.requestUsers.clear();
        this.requestUsers.addAll(requestUsers);
        // Only the first two reviewers get rows; the full-list button appears only from three on.
        // For example 2 users fill both rows with no button, 4 add the button, 1 shows just the
        // first row and 0 hides both.
        if (requestUsers.size() >= 2) {
            full_list.setVisibility(View.VISIBLE);
            second_relative.setVisibility(View.VISIBLE);
            first_relative.setVisibility(View.VISIBLE);
            added_email_1.setText(requestUsers.get(0).getEmail());
            added_email_2.setText(requestUsers.get(1).getEmail());
            added_name_1.setText(requestUsers.get(0).getName());
            added_name_2.setText(requestUsers.get(1).getName());
            AppUtils.bindProfileImage(picasso, requestUsers.get(0).getProfile_pic(),
                    requestUsers.get(0).getName(), reviewer_icon_image_1,
                    reviewer_icon_1);
            AppUtils.bindProfileImage(picasso, requestUsers.get(1).getProfile_pic(),
                    requestUsers.get(1).getName(), reviewer_icon_image_2,
                    reviewer_icon_2);
            if (requestUsers.size() == 2)
                full_list.setVisibility(View.GONE);
        } else {
            full_list.setVisibility(View.GONE);
            second_relative.setVisibility(View.GONE);
            if (requestUsers.size() == 1) {
                first_relative.setVisibility(View.VISIBLE);
                added_email_1.setText(requestUsers.get(0).getEmail());
                added_name_1.setText(requestUsers.get(0).getName());
                AppUtils.bindProfileImage(picasso, requestUsers.get(0).getProfile_pic(),
                        requestUsers.get(0).getName(), reviewer_icon_image_1,
                        reviewer_icon_1);
            } else if (requestUsers.size() == 0)
                first_relative.setVisibility(View.GONE);

        }
    }

    @Override
    public void showRequestUserRemoved(RequestUser requestUser, int position) {
        // Removes by index, so position must match this list; the list fragment is told only if it
        // was ever created.
        requestUsers.remove(position);
        if (fullListFragment != null) fullListFragment.onUserRemoved(position);
    }

    @Override
    public void showMessage(String message, int length) {
        this.message.setCursorVisible(true);
        title.setCursorVisible(true);
        Snackbar snackbar = Snackbar.make(coordinator, message, length);

        View sbView = snackbar.getView();
        // Dark grey background with white text set directly on the snackbar view and its text
        // view.
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    @Override
    public void showProgress() {
        // The first call inflates the stub, which can happen only once; later calls just make the
        // inflated layout visible again.
        if (loadingLayout == null) {
            loadingLayout = (LinearLayout) loadingLayoutViewStub.inflate();
        } else loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    public void showIdResponces(List<IdResponce> successIds, List<IdResponce> repeatedIds, List<IdResponce> failedIds) {
        // Each list is serialized to a JSON string; the caller must read the same keys, spelled
        // exactly as here.
        Intent responseIds = new Intent();
        responseIds.putExtra("success_ids", new Gson().toJson(successIds));
        responseIds.putExtra("reapeated_ids", new Gson().toJson(repeatedIds));
        responseIds.putExtra("failed_id", new Gson().toJson(failedIds));
        setResult(RESULT_OK, responseIds);
        finish();
    }

    @Override
    public void showTitleError(int messageId) {
        backPressEnabled = true;
        ((GradientDrawable) title.getBackground()).setStroke(2, getResources().getColor(R.color.red));
        title.setError(getResources().getString(messageId));
        title.setFocusable(true);
        title.setCursorVisible(true);
        message.setCursorVisible(true);
        title.requestFocus();
    }


    /**
     * Same as showTitleError, but for the message field.
     */
    @Override
    public void showMessageError(int messageId) {
        // Re-enables back after a failed send, like showTitleError.
        backPressEnabled = true;
        ((GradientDrawable) message.getBackground()).setStroke(2, getResources().getColor(R.color.red));
        message.setError(getResources().getString(messageId));
        message.setFocusable(true);
        message.setCursorVisible(true);
        title.setCursorVisible(true);
        message.requestFocus();
    }

    @Override
    public void clearTitleError() {
        ((GradientDrawable) title.getBackground()).setStroke(2, getResources().getColor(R.color.parallelLines));

    }

    @Override
    public void clearMessageError() {
        ((GradientDrawable) message.getBackground()).setStroke(2, getResources().getColor(R.color.parallelLines));

    }

    @Override
    public void showRetryMessage(String message, int duration, String actionLabel) {
        this.message.setCursorVisible(true);
        title.setCursorVisible(true);
        Snackbar snackbar = Snackbar.make(coordinator, message, duration).setAction(actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry action reruns the whole submit, including the reviewer-count checks
                // and a fresh SyviNoRequest.
                submitFeedback();
            }
        });

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // Called from initLoader in onStart, after onCreate has set preferences, so the provider
        // never receives a null store.
        return new DataLoaderCompat<>(this,
                new ScreenProvider(syvino.SyviNoRepository.getInstance(app.feedback.network.SyviNoRepository.getInstance(),
                        app.syvino.SyviNoRepository.getInstance(this)), preferences, 2));
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // The loader must deliver a FeedbackRequestPresenterImpl, otherwise this cast throws.
        presenter = (FeedbackRequestPresenterImpl) data;
        presenter.attachView(this);
        // Users are loaded only after attachView, so the presenter's callbacks reach this
        // activity.
        presenter.loadUsers();

    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // The presenter is destroyed before it is detached and the reference dropped.
        presenter.destroy();
        presenter.detachView();
        presenter = null;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On later starts, if the loader already holds data, onLoadFinished runs again and
        // reattaches the existing presenter.
        getSupportLoaderManager().initLoader(loaderId, null, this);

    }

    @Override
    public void setBackPressEnabled(boolean enabled) {
        this.backPressEnabled = enabled;
    }

    /**
     * Shown when Send is pressed with no reviewers; its only control is the close icon, which
     * hides the keyboard and dismisses.
     */
    public void showNoOneAddedDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_network_no_one_added, null);
        alertDialog.setView(dialogView);
        ImageView close = (AppCompatImageView) dialogView.findViewById(R.id.close_icon);
        final AlertDialog dialog = alertDialog.create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        if (fullListShown) {
            // Reloading users refreshes the summary rows after removals in the list;
            // super.onBackPressed then pops the fragment transaction.
            fullListShown = false;
            presenter.loadUsers();
            fullListFragment.dismiss();
            super.onBackPressed();
        } else if (backPressEnabled) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
