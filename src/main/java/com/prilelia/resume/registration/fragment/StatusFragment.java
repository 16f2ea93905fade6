/*
 * Drives the first registration step. It reads the link, provider and OAuth values from its
 * arguments, gets a RegistrationPresenter from a loader, and takes the provider cover from a
 * CoverViewModel scoped to the parent fragment. The cover and the presenter can arrive in either
 * order: setCover stores the cover, and onLoadFinished replays it, so selectCover runs as soon as
 * both exist. showCover turns the cover's provider map into the visible email, Facebook, LinkedIn
 * and single-sign-on controls. Presenter callbacks pass outcomes to the parent's RegistrationView,
 * to the RegistrationActivity, or end the activity with an account result; in switch-community
 * mode several of them pop the back stack first.
 */
package com.prilelia.resume.registration.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.ProviderData;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.res.Callback2;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.res.ValidationWatcher;
import app.config.ApiEndpoints;
import app.config.EmailValidator;
import app.repository.RequestFactory;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.presentation.CoverViewModel;
import app.presentation.PresenterFactory;
import app.presentation.RegistrationPresenter;

import java.util.Collections;
import java.util.HashMap;

import rx.Subscription;

/**
 * First registration screen. It checks the community link, shows the sign-in options listed in the
 * provider cover, and passes results to the parent fragment's RegistrationView or to the
 * hosting RegistrationActivity. The parent must implement RegistrationView, and the activity
 * must be a RegistrationActivity, because both are cast without checks.
 */
public class StatusFragment extends SessionFragmentBase implements app.presentation.RegistrationView,
        LoaderManager.LoaderCallbacks<Presenter>, ValidationWatcher.ValidationCallback {

    @BindView(R.id.email)
    AppCompatEditText emailView;

    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;

    @BindView(R.id.switch_community)
    TypeAppCompatTextView switchCommunityTextView;

    @BindView(R.id.submit)
    AppCompatButton submit;

    @BindView(R.id.or_view)
    View orView;

    @BindView(R.id.continue_layout)
    View continueLayout;

    @BindView(R.id.facebook_button)
    View facebookButton;

    @BindView(R.id.linkedin_button)
    View linkedInButton;

    @BindView(R.id.sso_button)
    TypeAppCompatButton ssoButton;

    /**
     * Inflated in onCreateView; every Snackbar and delayed transition in this class uses it as the
     * parent view.
     */
    View rootView;

    RegistrationPresenter presenter;
    InputMethodManager inputMethodManager;
    /**
     * Latest cover from the view model, kept so that onLoadFinished can apply a cover that arrived
     * before the presenter.
     */
    private ProviderCover cover;
    TextWatcher emailWatcher;
    androidx.appcompat.app.AlertDialog dialog;

    /**
     * Provider map of the last cover shown, keyed by provider name; linkedinLogin and the Facebook
     * callback read from it, so they depend on showCover having run.
     */
    HashMap<String, ProviderData> providers;

    /**
     * These four are reset and refilled by each showCover; null means the cover has no such
     * provider and its button is hidden.
     */
    private ProviderData emailProvider;
    private ProviderData facebookProvider;
    private ProviderData linkedInProvider;
    /**
     * Receives any key other than email, facebook, linkedin or apple; if there are several such
     * keys, the last one in the map's iteration order wins.
     */
    private ProviderData ssoProvider;

    RegistrationView listener;

    private Tracker tracker;
    private SharedPrefStore prefs;

    /**
     * True only for the OAuth and switch-community factories; it makes onLoadFinished start a
     * check at once and makes the forward callbacks pop the back stack.
     */
    boolean switchCommunity;
    private String provider;
    private CoverViewModel viewModel;
    private Subscription subscription;
    /**
     * Community link; when neither the arguments nor the saved state supply it, onCreate falls
     * back to prefs "link", which showCover writes outside switch mode.
     */
    String link;
    private String email;

    /**
     * OAuth values kept across recreation through onSaveInstanceState; startOAuth overwrites them
     * before it submits.
     */
    private String code;
    private String redirectUri;
    private String state;

    public StatusFragment() { }

    /**
     * Sets only LINK, so switchCommunity is false and provider is null; onLoadFinished then only
     * validates the link and applies the cover.
     */
    public static StatusFragment newLinkInstance(String link) {
        StatusFragment statusFragment = new StatusFragment();
        Bundle args = new Bundle();
        args.putString("LINK", link);
        statusFragment.setArguments(args);
        return statusFragment;
    }

    /**
     * Switch-community mode for an OAuth return: onLoadFinished loads communities for the state
     * and submits the code unless provider is "email".
     */
    public static StatusFragment newOAuthInstance(String provider, String link,
                                                  String code, String state, String redirectUri) {
        Bundle args = new Bundle();
        args.putString("PROVIDER", provider);
        args.putString("LINK", link);
        args.putString("CODE", code);
        args.putString("STATE", state);
        args.putString("REDIRECT_URI", redirectUri);
        args.putBoolean("SWITCH_COMMUNITY", true);
        StatusFragment statusFragment = new StatusFragment();
        statusFragment.setArguments(args);
        return statusFragment;
    }

    /**
     * With provider "email", onLoadFinished calls checkRegistration with this email; any other
     * provider takes the OAuth path with null code, state and redirect URI.
     */
    public static StatusFragment newSwitchCommunityInstance(String provider,
                                                            String link, String email) {
        Bundle args = new Bundle();
        args.putString("PROVIDER", provider);
        args.putString("LINK", link);
        args.putString("EMAIL", email);
        args.putBoolean("SWITCH_COMMUNITY", true);
        StatusFragment statusFragment = new StatusFragment();
        statusFragment.setArguments(args);
        return statusFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader returns the existing loader for this id if one exists, so the presenter it
        // holds survives a configuration change.
        getLoaderManager().initLoader(100, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        if (getArguments() != null) {
            provider = getArguments().getString("PROVIDER");
            link = getArguments().getString("LINK");
            email = getArguments().getString("EMAIL");
            code = getArguments().getString("CODE");
            state = getArguments().getString("STATE");
            redirectUri = getArguments().getString("REDIRECT_URI");
            switchCommunity = getArguments().getBoolean("SWITCH_COMMUNITY");
        }
        // Saved state is read after the arguments and overrides them, so values changed later,
        // such as those written by startOAuth, survive recreation.
        if (savedInstanceState != null) {
            provider = savedInstanceState.getString("PROVIDER");
            link = savedInstanceState.getString("LINK");
            email = savedInstanceState.getString("EMAIL");
            code = savedInstanceState.getString("CODE");
            state = savedInstanceState.getString("STATE");
            redirectUri = savedInstanceState.getString("REDIRECT_URI");
            switchCommunity = savedInstanceState.getBoolean("SWITCH_COMMUNITY");
        }
        prefs = new SharedPrefStore(getActivity().getApplicationContext());
        if (link == null) {
            link = prefs.getString("link");
        }
        // Throws ClassCastException when the parent is null or does not implement
        // RegistrationView. The view model is scoped to the parent, so this fragment shares
        // its cover stream.
        attachListener(getParentFragment());
        // Scoped to the parent fragment, so every child of that parent shares one CoverViewModel
        // and its cover stream.
        viewModel = ViewModelProviders.of(getParentFragment()).get(CoverViewModel.class);
        // Each emitted cover goes to setCover; the subscription ends in onDestroy.
        subscription = viewModel.getCoverObservable().subscribe(this::setCover);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Prefills the field with the address that showRegistrationMessage stored on an earlier
        // pass.
        String email = prefs.getString("user_email");
        emailView.setText(email);
        switchCommunityTextView.setMovementMethod(LinkMovementMethod.getInstance());
        emailView.clearFocus();
        // The Done action hides the keyboard and consumes the event; any other action returns
        // false and gets default handling.
        emailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // The factory tag "status" selects the presenter; onLoadFinished casts the result to
        // RegistrationPresenter, so the factory must produce that type for this tag.
        return new DataLoaderCompat<>(getActivity(), new PresenterFactory(
                RequestFactory.create(AccountRepository.getInstance(),
                        UserDataRepository.getInstance(getActivity())), "status"));
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        presenter = (RegistrationPresenter) data;
        // Validates the link before the stored cover is replayed; a cover that arrives later
        // reaches the presenter through setCover.
        presenter.validateRegistration(link);
        if (cover != null) {
            presenter.selectCover(cover);
        }
        if (switchCommunity) {
            // switchCommunity is set only by factories that also set PROVIDER, so provider is
            // expected to be non-null here.
            if (provider.equals("email")) {
                presenter.checkRegistration(provider, email);
            } else {
                presenter.loadCommunities(state);
                presenter.submitCommunity(provider, code, state, redirectUri);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        presenter.destroy();
    }

    @Override
    public void onPause() {
        // The view is attached only between onResume and onPause; detach runs before super here,
        // and attach runs after super in onResume.
        presenter.detachView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Check Email Status", false);
        presenter.attachView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys onCreate reads, so one code path restores from either the arguments
        // or the saved state.
        outState.putString("PROVIDER", provider);
        outState.putString("LINK", link);
        outState.putString("EMAIL", email);
        outState.putString("CODE", code);
        outState.putString("STATE", state);
        outState.putString("REDIRECT_URI", redirectUri);
        outState.putBoolean("SWITCH_COMMUNITY", switchCommunity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new watcher is added on each start and removed in onStop, so listeners never pile up;
        // validate then syncs the submit button with any prefilled text.
        emailWatcher = new ValidationWatcher(this);
        emailView.addTextChangedListener(emailWatcher);
        validate();
    }

    @Override
    public void onStop() {
        emailView.removeTextChangedListener(emailWatcher);
        // Closes any dialog still on screen so it does not outlive the stopped fragment, and
        // clears the reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the cover stream so setCover is not called on a destroyed fragment.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    public void showMessage(String message) {
        int length = Snackbar.LENGTH_SHORT;
        Snackbar.make(rootView, message, length).show();
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Sends the trimmed address with the fixed provider "email"; the presenter's reply arrives
        // through the RegistrationView callbacks below.
        presenter.getRegistrationStatus("email", link, emailView.getText().toString().trim());
    }

    @OnClick(R.id.linkedin_button)
    public void linkedinLogin() {
        // Clears the typed address, then hands the activity the "linkedin" entry of the current
        // cover.
        emailView.setText("");
        ((RegistrationActivity) getActivity()).showAuthorization(link,
                "linkedin", providers.get("linkedin"));
    }

    @OnClick(R.id.sso_button)
    public void ssoLogin() {
        // The single-sign-on provider's own name is passed as the provider id.
        emailView.setText("");
        ((RegistrationActivity) getActivity()).showAuthorization(link,
                ssoProvider.getName(), ssoProvider);
    }

    @OnClick(R.id.facebook_button)
    public void facebookLogin() {
        emailView.setText("");
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, Collections.singletonList("email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken();
                redirectUri = "https://" + ApiEndpoints.webHost + "/?provider=facebook";
                String state = providers.get("facebook").getOauth().getParams().getState();
                startOAuth("facebook", accessToken ,state , redirectUri);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(requireContext(), "Facebook Error: " + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void validate() {
        String emailText = emailView.getText().toString().trim();
        if (isValidEmail(emailText)) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
        // Runs on every validation once a presenter exists, including the call from onStart, so a
        // changed address asks the presenter to cancel its registration request.
        if (presenter != null) {
            presenter.cancelRegistration();
        }
    }

    private boolean isValidEmail(String emailText) {
        return !emailText.isEmpty()
                && EmailValidator.EMAIL_PATTERN.matcher(emailText.toLowerCase()).matches();
    }

    @Override
    public void showNoProviders() {
        listener.showCommunityUnavailable();
    }

    @Override
    public void showCommunityStatus(String link, Community community, RegistrationStatus registrationStatus) {
        // In switch-community mode the top back-stack entry is popped before the result goes to
        // the parent listener; showRegistrationForm and showRegistrationFiles do the same.
        if (switchCommunity){
            getFragmentManager().popBackStack();
        }
        listener.showRegister(link, community, registrationStatus);
    }

    @Override
    public void showRegistrationForm(String link, Community community, String email,
                                          String code, String state, RegistrationStatus registrationStatus) {
        if (switchCommunity){
            getFragmentManager().popBackStack();
        }
        listener.showRegisterWithRedirect(link, community, email, code, state, registrationStatus);
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
        // Compared by exact text. For this message it pops back to the entry named
        // "STATUS_FRAGMENT" and keeps that entry, because the flags are 0; the getActivity check
        // skips this when the fragment is detached.
        if (message.equals("Session expired. Please try again.")) {
            if (getActivity() != null) {
                getFragmentManager().popBackStack("STATUS_FRAGMENT", 0);
            }
        }
    }

    @Override
    public void showAuthentication(boolean isConnected, String message,
                                    Callback2 callback) {
        // When isConnected is true, the activity's no-connection screen gets the message and
        // callback; otherwise an indefinite Snackbar offers retry, which calls the callback.
        if (isConnected) {
            ((RegistrationActivity) getActivity()).showNoConnection(message, callback);
        } else {
            Snackbar.make(rootView, message,Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.call();
                        }
                    }).show();
        }
    }

    @Override
    public void showVerificationSent(String email) {
        listener.onEmailSent(email);
    }

    @Override
    public void setLoading(boolean loading) {
        ((RegistrationActivity) getActivity()).setLoading(loading);
    }

    @Override
    public void showRegistrationStatus(String link, String email,
                                       String code, String state, RegistrationStatus registrationStatus) {
        listener.showSelectCommunity(link, email, code, state, registrationStatus);
    }

    @Override
    public void showRegistrationError(String provider, String link,
                                      String code, String state, String redirectUri) {

        // Clears the email error and the switch-community link before the activity takes over with
        // the provider and OAuth details.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        emailLayout.setError(null);
        emailLayout.setErrorEnabled(false);
        switchCommunityTextView.setText("");
        switchCommunityTextView.setVisibility(View.GONE);

        ((RegistrationActivity) getActivity()).showNewProviderWithDetails(
                provider, link, code, state, redirectUri);
    }

    @Override
    public void showRegistrationFiles(String userEmail, String message, String[] files) {
        if (switchCommunity){
            getFragmentManager().popBackStack();
        }
        listener.showLogin(message, files);
    }

    @Override
    public void showUserInfo(String provider, UserInfo userInfo) {
        // Only facebook and linkedin send an analytics event; any other provider skips straight to
        // ending registration.
        switch (provider) {
            case "facebook":
                ((Resume) getActivity().getApplication()).sendEvent("Login & Register",
                        "Facebook Response",
                        "Facebook Success");
                break;
            case "linkedin":
                ((Resume) getActivity().getApplication()).sendEvent("Login & Register",
                        "Linkedin Response",
                        "Linkedin Success");
                break;
        }
        submit.setClickable(true);
        // Ends registration by returning RESULT_OK to the caller. The result carries
        // AccountManager keys: the name is the user's email, the type is "com.prilelia.resume", and
        // the token is "access_token" from prefs, which is null if nothing stored it.
        prefs.putBoolean("login", true);

        String token = prefs.getString("access_token");
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, userInfo.getEmail());
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.prilelia.resume");
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Sets the account result and then finishes, so the caller of the registration activity
        // receives it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showRegistrationMessage(String provider, String link) {
        // Clears the error state, then stores the trimmed address under "user_email" so that
        // onCreateView prefills it next time.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        emailLayout.setError(null);
        emailLayout.setErrorEnabled(false);
        switchCommunityTextView.setText("");
        switchCommunityTextView.setVisibility(View.GONE);

        String email = emailView.getText().toString().trim();
        prefs.putString("user_email", email);
        ((RegistrationActivity) getActivity()).showNewProvider(provider, link, email);
    }

    @Override
    public void showCommunity(Community community) {
        // Marks the typed address as not allowed and shows a link that switches to the community
        // the email belongs to.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getString(R.string.email_not_allowed_in_community));
        switchCommunityTextView.setVisibility(View.VISIBLE);

        String communityName;
        // A null community means the standard community: it is named "Standard" and its link is
        // empty.
        if (community == null) { // standard
            communityName = "Standard";
        } else {
            communityName = community.getCommunityName();
        }

        String communityLink = community == null ? "" : community.getCommunityLink();
        CommunityLinkSpan communityLinkSpan = new CommunityLinkSpan(
                communityLink, ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        String switchCommunityText = getString(R.string.register_as_community_member, communityName);
        SpannableString spannableString = new SpannableString(switchCommunityText);
        // The clickable span starts at index 22 of the formatted text and covers the name, so
        // "Standard" spans 22 to 30; the formatted string must be at least that long, or setSpan
        // throws.
        spannableString.setSpan(communityLinkSpan, 22, 22 + communityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        switchCommunityTextView.setText(spannableString);
    }

    @Override
    public void showEmptyCommunities() {
        // Resets the email error and the switch link to their defaults.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        emailLayout.setError(null);
        emailLayout.setErrorEnabled(false);
        switchCommunityTextView.setText("");
        switchCommunityTextView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Admin Approval", false);
        listener.showMessageScreen(getString(R.string.approval_again));
    }

    @Override
    public void showCover(ProviderCover providerCover) {
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        // All four slots are cleared first, so a provider missing from the new cover loses its
        // button.
        emailProvider = null;
        facebookProvider = null;
        linkedInProvider = null;
        ssoProvider = null;
        providers = providerCover.getProviders();
        // Keys named "apple" are skipped, so no button is shown for them.
        for (String key : providers.keySet()) {
            switch (key) {
                case "email":
                    emailProvider = providers.get(key);
                    break;
                case "facebook":
                    facebookProvider = providers.get(key);
                    break;
                case "linkedin":
                    linkedInProvider = providers.get(key);
                    // The LinkedIn provider is also stored as JSON under prefs "PROVIDER".
                    Gson gson = new Gson();
                    String linkedIn = gson.toJson(linkedInProvider);
                    prefs.putString("PROVIDER", linkedIn);
                    break;
                case "apple":
                    break;
                default:
                    ssoProvider = providers.get(key);
                    break;
            }
        }
        switchCommunityTextView.setVisibility(View.GONE);
        emailLayout.setVisibility(emailProvider == null ? View.GONE : View.VISIBLE);
        submit.setVisibility(emailProvider == null ? View.GONE : View.VISIBLE);
        facebookButton.setVisibility(facebookProvider == null ? View.GONE : View.VISIBLE);
        linkedInButton.setVisibility(linkedInProvider == null ? View.GONE : View.VISIBLE);
        ssoButton.setVisibility(ssoProvider == null ? View.GONE : View.VISIBLE);

        // The "or" divider and continue layout show only when email is offered together with at
        // least one other provider: email with LinkedIn shows them, Facebook alone hides them.
        boolean visible = (emailProvider != null
                && (facebookProvider != null || linkedInProvider != null || ssoProvider != null));
        orView.setVisibility(visible ? View.VISIBLE : View.GONE);
        continueLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Outside switch mode, the cover's community link is saved as the fallback onCreate reads;
        // this requires getCommunity to be non-null.
        if (!switchCommunity) {
            prefs.putString("link", providerCover.getCommunity().getCommunityLink());
        }
        // no sign-in providers available:
        if(emailProvider == null
                 && facebookProvider == null
                 && linkedInProvider == null
                 && ssoProvider == null) {
            showNoProviders();
        }
    }

    @Override
    public void clearRegistration() {
        ((Resume) getActivity().getApplication()).sendEvent("Login & Register",
                "Status Email Check Response",
                "Success");
    }

    public void startOAuth(String provider, String code, String state, String redirectUri) {
        // Stored before submitting so that onSaveInstanceState keeps them; the current link is
        // sent with them.
        this.code = code;
        this.state = state;
        this.redirectUri = redirectUri;
        presenter.submitRegistration(provider, link, code, state, redirectUri);
    }

    private void setCover(ProviderCover cover) {
        // The cover is always stored; it is applied at once only when the presenter is ready, and
        // otherwise onLoadFinished applies it.
        this.cover = cover;
        if (presenter != null) {
            presenter.selectCover(cover);
        }
    }

    private void attachListener(Fragment fragment) {
        // instanceof is false for null, so a missing parent also throws, with a message starting
        // "null must implement".
        if(fragment instanceof RegistrationView) {
            listener = (RegistrationView) fragment;
        } else {
            throw new ClassCastException(fragment + " must implement "
                    + RegistrationView.class.getSimpleName());
        }
    }

    /**
     * Clickable span over the community name; a click passes the span's link to
     * presenter.selectCommunity, an empty string for the standard community.
     */
    class CommunityLinkSpan extends ClickableSpan {

        private final String link;
        private final int color;

        CommunityLinkSpan(String link, int color) {
            this.link = link;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            presenter.selectCommunity(link);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan.updateDrawState colours the text from linkColor and turns the
            // underline on, so linkColor is set before super and the underline is turned off after
            // it.
            ds.linkColor = color;
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void showLoading() {
    }
}
