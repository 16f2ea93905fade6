/*
 * Runs the registration step where the user searches for and picks a school, or skips it. A
 * presenter arrives through a loader, and `onLoadFinished` hands it the current link. After that,
 * typing in the search field drives `filterCommunities`, and the presenter answers through the
 * view methods. `showVerificationList` diffs new results into the shared `schools` list that the
 * adapter draws from. `showVerification` puts the selected school's name in the field and may
 * forward once to the activity's provider screen. The `link` and `firstTime` values survive
 * recreation through saved state, and the click, pause and resume handlers expect `presenter` to
 * be set already.
 */
package com.prilelia.resume.registration.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.registration.adapter.CommunityAdapter;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.data.local.UserDataRepository;

import app.prefs.SharedPrefStore;

import app.account.AccountRepository;

import java.util.ArrayList;
import java.util.List;

import app.res.SessionFragmentBase;
import app.res.Callback2;
import app.res.DataLoaderCompat;

import app.presentation.PresenterFactory;
import app.presentation.VerificationPresenter;
import app.presentation.VerificationView;

import app.model.Community2;
import app.mvp.Presenter;

public class SelectSchoolFragment extends SessionFragmentBase implements VerificationView, LoaderManager.LoaderCallbacks<Presenter> {

    /**
     * These view fields are filled by `ButterKnife.bind` in `onCreateView`, so any method that
     * touches them, such as `hideKeyboard`, needs that call to have run.
     */
    @BindView(R.id.heading)
    TypeAppCompatTextView heading;
    @BindView(R.id.description)
    TypeAppCompatTextView description;
    @BindView(R.id.loading_layout)
    View loadingLayout;
    @BindView(R.id.edit_school)
    AppCompatEditText editSchool;

    @BindView(R.id.close_icon)
    AppCompatImageView closeIcon;

    @BindView(R.id.submit)
    TypeAppCompatButton submit;

    @BindView(R.id.school_recycler_view)
    RecyclerView schoolRecyclerView;

    @BindView(R.id.guideline1)
    Guideline guideline1;

    @BindView(R.id.skip_button)
    AppCompatButton skipButton;


    /**
     * Created in `onCreate` over `schools`, so the rows show whatever `showVerificationList` last
     * copied into that list.
     */
    RecyclerView.Adapter adapter;

    /**
     * This list is final and is passed to `CommunityAdapter`, so updates clear and refill it in
     * place rather than replacing it.
     */
    private final List<Community2> schools = new ArrayList<>();

    private static final int LOADER_ID = 0x1100;

    VerificationPresenter presenter;

    SharedPrefStore settings;

    View rootView;

    private Tracker tracker;

    private InputMethodManager inputMethodManager;

    /**
     * Filled from the arguments, then from saved state, then from preferences. A row click
     * replaces it with that row's link, and `clearSelection` sets it to the empty string.
     */
    private String link;

    /**
     * Lets `showVerification` forward to the provider screen on its first call only, and it is
     * kept in saved state.
     */
    private boolean firstTime = true;

    /**
     * Treats an empty list as one placeholder row. For example, going from empty to three items
     * gives sizes 1 and 3, no pair matches, and the diff removes the placeholder and inserts three
     * rows.
     */
    private static class DiffCallback extends DiffUtil.Callback {

        private final List<Community2> oldList;
        private final List<Community2> newList;

        DiffCallback(List<Community2> oldList, List<Community2> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // Both placeholders count as the same row, so a change from empty to empty leaves the
            // list alone.
            if (oldList.isEmpty() && newList.isEmpty()) {
                return true;
            }
            if (oldList.isEmpty() && !newList.isEmpty()) {
                return false;
            }
            if (!oldList.isEmpty() && newList.isEmpty()) {
                return false;
            }
            // Both lists are non-empty here, so each position is a real index into its list.
            Community2 oldItem = oldList.get(oldPos);
            Community2 newItem = newList.get(newPos);
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            if (oldList.isEmpty() && newList.isEmpty()) {
                return true;
            }
            if (oldList.isEmpty() && !newList.isEmpty()) {
                return false;
            }
            if (!oldList.isEmpty() && newList.isEmpty()) {
                return false;
            }
            Community2 oldItem = oldList.get(oldPos);
            Community2 newItem = newList.get(newPos);
            // Rows are treated as unchanged when both the id and the kind match.
            return oldItem.getId() == newItem.getId() && oldItem.getKind() == newItem.getKind();
        }

        // An empty list is still counted as one item.
        @Override
        public int getOldListSize() {
            return oldList.isEmpty() ? 1 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.isEmpty() ? 1 : newList.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        Resume application = (Resume) getActivity().getApplication();
        tracker = application.getTracker();

        // Saved state is read after the arguments and overrides them. If the saved link is null,
        // the preference value below is used.
        Bundle args = getArguments();
        if (args != null) link = args.getString("ARG_LINK");

        if (savedInstanceState != null) {
            link = savedInstanceState.getString("ARG_LINK");
            firstTime = savedInstanceState.getBoolean("ARG_FIRST_TIME", true);
        }

        settings = new SharedPrefStore(getActivity().getApplicationContext());
        if (link == null) link = settings.getString("link");

        adapter = new CommunityAdapter(schools, new CommunityAdapter.CommunityClickListener() {
            @Override
            public void onCommunitySelected(int position) {
                // Looks the row up in the same list the adapter draws from, so the position
                // indexes the current results.
                Community2 current = schools.get(position);
                link = current.getLink();
                if (presenter != null) {
                    presenter.selectCommunity(current);
                }
                hideKeyboard(getView());
            }

            @Override
            public void onEmptyClicked() {
                // The empty row works like the skip button: it clears the selection and then
                // confirms.
                clearSelection();
                presenter.confirmSelection();
            }
        });
    }

    /**
     * Moving focus from the field to `rootView` fires `onFocusChanged(false)`, which collapses the
     * list.
     */
    void hideKeyboard(View view) {
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        editSchool.clearFocus();
        rootView.requestFocus();
    }

    // While the search field has focus the guideline moves to the top and the list is shown.
    private void onFocusChanged(View view, boolean focus) {
        if (focus) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline1.getLayoutParams();
            // A guide percent of 0 pins the guideline to the top edge, and 0.25 puts it a quarter
            // of the way down.
            layoutParams.guidePercent = 0f;
            guideline1.setLayoutParams(layoutParams);
            schoolRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline1.getLayoutParams();
            layoutParams.guidePercent = 0.25f;
            guideline1.setLayoutParams(layoutParams);
            schoolRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For the same id, `initLoader` reuses a loader that still exists, so after recreation
        // `onLoadFinished` receives the same presenter instead of a new one.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    /**
     * Stores the link under `ARG_LINK`, the key that `onCreate` and `onSaveInstanceState` also
     * use.
     */
    public static SelectSchoolFragment newInstance(String link) {
        Bundle args = new Bundle();
        args.putString("ARG_LINK", link);
        SelectSchoolFragment fragment = new SelectSchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_school, container, false);
        ButterKnife.bind(this, rootView);

        // Clears focus before the focus listener is attached below, so this step triggers no
        // expand or collapse.
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        editSchool.clearFocus();
        rootView.requestFocus();

        schoolRecyclerView.setAdapter(adapter);
        schoolRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        editSchool.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));

        editSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the `setText` call in `showSelectedSchool`.
                if (s == null) {
                    return;
                }

                closeIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);

                // Stays disabled until the presenter has arrived, and then follows `isValidCode`
                // on the full text.
                submit.setEnabled(presenter != null && presenter.isValidCode(s));

                if (presenter != null) {
                    // Passes the whole current text on each change, not only the edited part.
                    presenter.filterCommunities(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        closeIcon.setOnClickListener(v -> onCloseClicked(v));

        rootView.setOnTouchListener((v, event) -> onEditTouched(v, event));

        skipButton.setOnClickListener(v -> onSkipClicked(v));

        submit.setOnClickListener(v -> onSubmitClicked(v));

        return rootView;
    }

    // A touch outside the focused search field hides the keyboard.
    private boolean onEditTouched(View view, MotionEvent event) {
        // Only the initial press is checked. If it lands outside the field's visible bounds while
        // the field has focus, the keyboard closes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (editSchool.isFocused()) {
                Rect outRect = new Rect();
                editSchool.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    hideKeyboard(view);
                }
            }
        }
        // Returning true makes the root view consume every touch it receives.
        return true;
    }

    /**
     * Clears the selection without confirming, which is the difference from skip.
     */
    private void onCloseClicked(View view) {
        clearSelection();
    }

    /**
     * The selection is cleared first, so the presenter confirms the empty community.
     */
    private void onSkipClicked(View view) {
        clearSelection();
        presenter.confirmSelection();
    }

    /**
     * Confirms whatever community the presenter currently holds as selected.
     */
    private void onSubmitClicked(View view) {
        presenter.confirmSelection();
    }

    @Override
    public void showVerification(Community2 community) {
        showSelectedSchool(community);
        // Forwards only on the first call and only if a link is known. It uses the community's
        // link, not the `link` field, and `firstTime` is cleared either way.
        if (firstTime && !TextUtils.isEmpty(link)) {
            ((RegistrationActivity) getActivity()).showProvider(community.getLink());
        }
        firstTime = false;
    }

    // An id of -1 means that no school is selected.
    void showSelectedSchool(Community2 community) {
        // The `setText` call fires the text watcher, which filters and sets the submit state, and
        // the next line then overrides that state based on the id.
        editSchool.setText(community.getId() == -1L ? "" : community.getName());
        submit.setEnabled(community.getId() != -1L);
    }

    void clearSelection() {
        // An empty link stops `showVerification` from forwarding later and is what gets saved with
        // the instance state.
        link = "";
        presenter.selectCommunity(Community2.empty());
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // The presenter's life is tied to the loader, so it is destroyed only when the loader is
        // reset, not on every view teardown.
        presenter.destroy();
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        RequestFactory factory = RequestFactory.build(AccountRepository.getInstance(), UserDataRepository.getInstance(getActivity()));
        return new DataLoaderCompat<>(getActivity(), new PresenterFactory(factory, "select-school"));
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // The cast expects `PresenterFactory` to build a `VerificationPresenter` for the
        // "select-school" key. The link passed here may be null or empty.
        presenter = (VerificationPresenter) data;
        presenter.onCodeEntered(link);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match the ones `onCreate` reads back.
        outState.putString("ARG_LINK", link);
        outState.putBoolean("ARG_FIRST_TIME", firstTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Detaching here and attaching in `onResume` limits view callbacks to the time the
        // fragment is resumed.
        presenter.detachView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);

        Resume application = (Resume) getActivity().getApplication();
        application.sendScreenView("Login & Register: Select School", false);
    }

    @Override
    public void showVerificationList(List<Community2> items) {
        // The diff must be computed before `schools` is changed, because `DiffCallback` holds this
        // same list as its old list. For example, old [A, B] and new [B] gives one removal.
        final DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(schools, items));
        schools.clear();
        schools.addAll(items);
        diff.dispatchUpdatesTo(adapter);
    }

    @Override
    public void showVerificationResult(String link, String text) {
        Resume application = (Resume) getActivity().getApplication();
        // Logs the analytics event labelled with `text` before moving on to the provider screen
        // for `link`.
        application.sendEvent("Login & Register", "Select School", text);

        ((RegistrationActivity) getActivity()).showProvider(link);
    }

    @Override
    public void showVerificationDetail(String error, Callback2 callback) {
        ((RegistrationActivity) getActivity()).showNoConnection(error, callback);
    }

    @Override
    public void showProgress() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String text) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
