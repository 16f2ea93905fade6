/*
 * Lets the user sign in with Google, fetches a contacts-scope token for that account and asks the
 * presenter for the account's contacts, which are shown as a searchable list where each one can be
 * added or removed as a reviewer. Setup runs in a set order: onCreate builds the sign-in client
 * and preferences, onActivityCreated starts the loader, and onLoadFinished attaches the presenter
 * and loads the saved contacts. The presenter reports back through the view callbacks: showSocials
 * merges new contacts into socialContacts, and showRequestUserAdded, showRequestUserRemoved and
 * showRequestUsers update the adapter's stored marks. socialContacts is the same list the adapter
 * holds, and it outlives view recreation, so a rebuilt view shows it again. The host activity must
 * be an AddReviewer, because the add and remove callbacks cast to it.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.activities.AddReviewer;
import com.prilelia.resume.syvino.adapter.AddBySocialAdapter;
import com.prilelia.resume.syvino.data.model.Coach;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;
import com.prilelia.resume.views.TypeAppCompatTextView;

import listeners.SocialListener;

import syvino.SyviNoRepository;



import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.syvino.presenter.SyviNoPresenter;
import app.syvino.presenter.SyviNoPresenterImpl;
import app.res.SessionFragmentBase;
import app.res.DataLoaderCompat;
import app.mvp.Presenter;
import viewmodel.ScreenProvider;
import app.feedback.views.FeedbackView;

import java.util.ArrayList;
import java.util.List;

public class AddBySocial extends SessionFragmentBase implements FeedbackView, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LoaderManager.LoaderCallbacks<Presenter> {

    @BindView(R.id.add)
    AppCompatImageView add;
    @BindView(R.id.network_feedback_email)
    ProgressBar network_feedback_email;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.added_people)
    RecyclerView added_people;
    @BindView(R.id.search_edit_bar)
    AppCompatEditText searchEditBar;
    @BindView(R.id.close_icon)
    AppCompatImageView closeIcon;
    @BindView(R.id.search_box)
    FrameLayout searchView;
    @BindView(R.id.social_icon)
    LinearLayout socialIcon;
    /**
     * onActivityResult only handles results that carry signInRequestCode; errorRequestCode is only
     * passed to the Play services error dialog.
     */
    final int signInRequestCode = 200;
    final int errorRequestCode = 100;
    AddBySocialAdapter adapter;
    /**
     * This same list instance is handed to the adapter in onCreateView and again in showSocials,
     * and it grows by merging (see showSocials). It lives on the fragment, not the view, so it is
     * kept when the view is rebuilt.
     */
    ArrayList<Social> socialContacts = new ArrayList<>();
    /**
     * initLoader reuses an existing loader under this id, so the same presenter is handed back
     * rather than a new one being built.
     */
    private int loaderId = 10002;
    private SyviNoPresenter presenter;
    private View rootView;
    private RelativeLayout noConnectionView;
    private InputMethodManager inputMethodManager;
    private GoogleApiClient googleApiClient;
    private PrefStore preferences;
    /**
     * The action "add" submits the contact as a request user and every other action string removes
     * it. The result comes back through showRequestUserAdded or showRequestUserRemoved.
     */
    SocialListener socialListener = new SocialListener() {
        @Override
        public void onSocialAction(Social socail, String action) {
            if (action.equals("add")) {
                presenter.submitRequestUser(new RequestUser(socail.getName(), socail.getEmail(), 0), "social");
            } else {
                presenter.removeRequestUser(new RequestUser(socail.getName(), socail.getEmail(), 0), true);
            }
        }
    };

    /**
     * Hides the no-connection view only if it was ever inflated, since showError creates it
     * lazily.
     */
    private void onSignInClicked(View v) {
        googleApiClient.connect();
        if (noConnectionView != null)
            noConnectionView.setVisibility(View.GONE);
        startGoogleSignIn();
    }

    private void onClearSearchClicked(View v) {
        searchEditBar.setText("");
    }

    private void onRetryClicked(View v) {
        // add's click listener is onSignInClicked, so retry restarts the whole sign-in flow.
        noConnectionView.setVisibility(View.GONE);
        add.performClick();
    }

    /**
     * Linear scan by exact email equality; a contact with a null email throws NullPointerException
     * here.
     */
    private boolean containsEmail(Social social, List<RequestUser> requestUsers) {
        for (int i = 0; i < requestUsers.size(); i++) {
            if (social.getEmail().equals(requestUsers.get(i).getEmail())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideProgress() {
        network_feedback_email.setVisibility(View.GONE);
    }

    @Override
    public void showCoaches(List<Coach> coaches) {

    }

    @Override
    public void showReviewers(List<Reviewer> reviewers) {

    }

    @Override
    public void showSocials(List<Social> socialList) {
        if (noConnectionView != null)
            noConnectionView.setVisibility(View.GONE);
        // Merge rule: an empty list takes the whole batch, otherwise only contacts whose email is
        // not yet present are appended. For example, existing [a, b] plus incoming [b, c] gives
        // [a, b, c], so a repeated fetch adds no duplicates.
        if (socialContacts.size() == 0)
            socialContacts.addAll(socialList);
        else {
            for (int i = 0; i < socialList.size(); i++) {

                if (!isAlreadyAdded(socialList.get(i)))
                    socialContacts.add(socialList.get(i));
            }
        }
        adapter.setSocials(socialContacts);
        // Reapplies the current trimmed search text so a filter the user typed stays in force
        // after new data arrives.
        adapter.getFilter().filter(searchEditBar.getText().toString().trim());
        added_people.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // The loader must yield a SyviNoPresenterImpl, or this cast throws
        // ClassCastException. presenter stays null until this runs.
        presenter = (SyviNoPresenterImpl) data;
        presenter.attachView(this);
        presenter.loadSavedSocials();
    }

    @Override
    public void showProgress() {
        network_feedback_email.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRequestUserRemoved(RequestUser requestUser) {
        ((AddReviewer) getActivity()).onReviewerRemoved();
        // Clears the stored mark by email, so every listed contact with that email is affected.
        adapter.markNotStoredByEmail(requestUser.getEmail());
    }

    /**
     * Counterpart of showRequestUserRemoved for a successful add.
     */
    @Override
    public void showRequestUserAdded(RequestUser requestUser) {
        ((Resume) getActivity().getApplication()).sendEvent("Ask Network Feedback", "Select Reviewer", "Social");
        ((AddReviewer) getActivity()).onReviewerAdded();
        adapter.markStoredByEmail(requestUser.getEmail());
    }

    /**
     * duration goes straight to Snackbar.
     */
    @Override
    public void showMessage(String message, int duration) {
        // The snackbar is anchored on relativeLayout and restyled to a dark gray background with
        // white text.
        Snackbar snackbar = Snackbar.make(relativeLayout, message, duration);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void showRequestUsers(List<RequestUser> requestUsers) {

        // Reconciles each contact's local stored flag against the server list. For example, stored
        // locally but absent remotely gets unmarked, absent locally but present remotely gets
        // marked, and matching states are left as they are.
        for (int i = 0; i < socialContacts.size(); i++) {
            Social social = socialContacts.get(i);
            boolean storedLocal = social.isStoredLocally();
            boolean storedRemote = containsEmail(social, requestUsers);
            if (storedLocal && storedRemote || (!storedLocal && !storedRemote)) {
                continue;
            } else if (storedLocal && !storedRemote) {
                adapter.markNotStoredByEmail(social.getEmail());
            } else {
                adapter.markStoredByEmail(social.getEmail());
            }
        }
    }

    @Override
    public void showFailure(String message) {
        // A null message is dropped without any feedback to the user.
        if (message != null) {
            showMessage(message, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only after this loader delivers in onLoadFinished, so calls to
        // presenter made before then would hit null.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode) {
            // A result with any other request code falls through untouched.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {

                Log.e("Add BY SOCIAL", "SOCIAL LOGIN : " + result.getStatus());
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct == null) {
                    showMessage("Something went wrong", Snackbar.LENGTH_SHORT);
                } else {
                    // The token is fetched on a background thread by AccountTokenTask. If the
                    // account is null, nothing happens and no message is shown.
                    if (acct.getAccount() != null) {
                        new AccountTokenTask().execute(acct.getAccount());
                    }
                }
            } else {
                showMessage("No Account Selected", Snackbar.LENGTH_SHORT);
                Log.e("Add BY SOCIAL", "SOCIAL LOGIN : " + result.getStatus());
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Shows Play services' own resolution dialog for the error code. Its result comes back
        // with errorRequestCode, which onActivityResult does not act on.
        int errorCode = connectionResult.getErrorCode();
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        api.getErrorDialog(getActivity(), errorCode, errorRequestCode).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Email and the contacts scope are requested at sign-in. AccountTokenTask later fetches the
        // token for the same scope.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.other.readonly"))
                .build();
        // enableAutoManage ties the client's connection to the activity's lifecycle. This fragment
        // is also registered as both the failure and the connection callback.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
        // preferences must be set here because onCreateLoader, which runs after onCreate, passes
        // it to the ScreenProvider.
        preferences = new SharedPrefStore(Resume.getAppContext());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // Builds the presenter through ScreenProvider from the three repositories, the preferences
        // and the value 1. The cast in onLoadFinished relies on this loader producing a
        // SyviNoPresenterImpl.
        return new DataLoaderCompat<>(getActivity(), new ScreenProvider(SyviNoRepository.getInstance(app.feedback.network.SyviNoRepository.getInstance(), app.syvino.SyviNoRepository.getInstance(getActivity())), preferences, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_network_add_by_social, container, false);
        ButterKnife.bind(this, rootView);
        add.setOnClickListener(this::onSignInClicked);
        // Contacts kept from before a view rebuild are shown straight away.
        if (socialContacts.size() > 0)
            added_people.setVisibility(View.VISIBLE);
        added_people.setNestedScrollingEnabled(false);
        adapter = new AddBySocialAdapter(socialContacts, socialListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        added_people.setLayoutManager(linearLayoutManager);
        added_people.setAdapter(adapter);
        added_people.setFocusable(false);
        searchEditBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The close icon follows the untrimmed text, but filtering uses the trimmed text.
                // For example, "  " shows the close icon yet filters by an empty string.
                closeIcon.setVisibility(searchEditBar.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
                adapter.getFilter().filter(searchEditBar.getText().toString().trim());
            }
        });
        closeIcon.setOnClickListener(this::onClearSearchClicked);
        // Hides the soft keyboard using the new root view's window token.
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Destroys the presenter and then detaches the view.
        presenter.destroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Network Feedback: Social", false);
        // Refreshes the server's request users only once contacts exist, so that showRequestUsers
        // has something to reconcile.
        if (socialContacts.size() > 0)
            presenter.loadRequestUsers();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (socialContacts.size() > 0)
            added_people.smoothScrollToPosition(0);
    }

    @Override
    public void showToast(String message) {
        showMessage(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showMaxReviewersReached() {
        Toast.makeText(getContext(), R.string.nf_max_add, Toast.LENGTH_SHORT).show();
    }

    boolean isAlreadyAdded(Social social) {
        for (int i = 0; i < socialContacts.size(); i++) {
            // Same email match as containsEmail but against the fragment's own list; used by
            // showSocials to skip duplicates.
            if (socialContacts.get(i).getEmail().equals(social.getEmail()))
                return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check stops a refresh while the fragment is not resumed; onResume covers
        // that case.
        if (isVisibleToUser && isResumed()) {
            if (socialContacts.size() > 0)
                presenter.loadRequestUsers();
        }
    }

    void startGoogleSignIn() {
        // Clearing the default account before building the intent keeps a previously chosen
        // account from being reused silently.
        if (googleApiClient.isConnected()) {
            googleApiClient.clearDefaultAccountAndReconnect();
        }
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(intent, signInRequestCode);
    }

    @Override
    public void showError(String message) {
        // The snackbar appears only when a list is already on screen. The no-connection view is
        // inflated once from its ViewStub and only made visible afterwards, so its message text is
        // set only by the first error.
        if (socialContacts != null && socialContacts.size() > 0)
            showMessage(message, Snackbar.LENGTH_LONG);
        if (noConnectionView == null) {
            noConnectionView = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.stub_no_connection)).inflate();
            TypeAppCompatTextView messageView = noConnectionView.findViewById(R.id.no_connection_message);
            messageView.setText(message);
            noConnectionView.findViewById(R.id.retry).setOnClickListener(this::onRetryClicked);
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onPreExecute shows progress on the UI thread, doInBackground fetches a token for the first
     * account, and onPostExecute passes a non-empty token to the presenter. A failed fetch returns
     * the empty string, and no fetch is made.
     */
    class AccountTokenTask extends AsyncTask<Account, Void, String> {

        @Override
        protected String doInBackground(Account... accounts) {

            String token = "";
            try {
                // Only accounts[0] is used, and the scope matches the one requested in onCreate.
                token = GoogleAuthUtil.getToken(getActivity(), accounts[0], "oauth2:https://www.googleapis.com/auth/contacts.other.readonly");
            } catch (Exception e) {
                e.printStackTrace();
                showMessage("Something went wrong", Snackbar.LENGTH_SHORT);
            }
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            if (!token.equals("")) {
                // The token goes to fetchSocials with the constant arguments exactly as written;
                // the presenter then answers through showSocials or showError.
                presenter.fetchSocials(token, "qefe", "google", true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }
}
