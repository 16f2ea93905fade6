/*
 * Drives a registration form shown inside a parent registration screen. It reads the provider,
 * community and a RegistrationStatus from its arguments, and turns the status's required field
 * list into flags. Those flags decide which inputs are shown, validated and sent through a
 * SignUpPresenter. The presenter comes from a loader started in onCreate, is attached in onResume
 * and detached in onPause, and calls back through the SignUpView methods here to show captchas,
 * messages or results. Watchers added in onStart re-run validate on each edit to enable or disable
 * submit, and a successful sign-in ends the host activity with an account result bundle.
 */
package com.prilelia.resume.registration.fragment;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.res.DataLoaderCompat;
import app.res.Callback2;
import app.res.SessionFragmentBase;
import app.res.ValidationWatcher;
import app.config.EmailValidator;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.repository.RequestFactory;
import app.prefs.SharedPrefStore;
import app.presentation.PresenterFactory;
import app.presentation.SignUpPresenter;
import app.presentation.SignUpView;

import java.util.HashMap;

public class RegisterFragment extends SessionFragmentBase implements
        SignUpView,
        LoaderManager.LoaderCallbacks<Presenter>,
        ValidationWatcher.ValidationCallback
{
    /**
     * Id of the presenter loader in this fragment's LoaderManager; onCreate starts it and
     * onCreateLoader builds the presenter for it.
     */
    private static final int LOADER_ID = 101;

    /**
     * Provider, code, state and redirectUri come from the arguments or saved state and are passed
     * on when submitting or switching community; the last three stay null when the fragment is
     * built by newInstance.
     */
    String provider;
    private String communityLink;
    private String communityName;
    String code;
    String state;
    String redirectUri;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * Field names the status requires; onCreate maps the entries "name", "email", "password" and
     * "captcha" onto the four flags below and ignores any other entry.
     */
    private String[] requiredFields;

    /**
     * Each flag decides whether its input is shown or enabled, checked and put in the submit map;
     * a false flag makes the matching validator pass whatever the text.
     */
    private boolean nameRequired;
    private boolean captchaRequired;
    private boolean passwordRequired;
    private boolean emailRequired;

    /**
     * Identify the captcha currently shown; set by showCaptcha and sent with the typed answer in
     * submit.
     */
    private String captchaToken;
    private int captchaId;

    @BindView(R.id.name_layout) TextInputLayout nameLayout;
    @BindView(R.id.name) AppCompatEditText nameView;
    @BindView(R.id.email_layout) TextInputLayout emailLayout;
    @BindView(R.id.email) AppCompatEditText emailView;
    @BindView(R.id.password_layout) TextInputLayout passwordLayout;
    @BindView(R.id.password) AppCompatEditText passwordView;
    @BindView(R.id.captcha) AppCompatEditText captchaView;
    @BindView(R.id.image) AppCompatImageView captchaImage;
    @BindView(R.id.captcha_progress_bar) ProgressBar captchaProgressBar;
    @BindView(R.id.captcha_layout) View captchaLayout;
    @BindView(R.id.refresh) AppCompatImageView refresh;
    @BindView(R.id.submit) AppCompatButton submit;
    @BindView(R.id.details_view) TypeAppCompatTextView detailsView;
    @BindView(R.id.agreement) AppCompatTextView agreement;
    @BindView(R.id.password_hint) View passwordHint;
    @BindView(R.id.switch_community) TypeAppCompatTextView switchCommunityTextView;

    private InputMethodManager imm;

    /**
     * Set only in onLoadFinished; onResume, onPause, retry and submit use it without a null check.
     */
    SignUpPresenter presenter;

    private RegistrationStatus registrationStatus;
    View rootView;

    /**
     * Parent fragment checked in setCallbacks; it receives the approval, unavailable and
     * email-sent screens.
     */
    private RegistrationView listener;

    /**
     * A new watcher is created in each onStart, and that same instance is removed in onStop.
     */
    TextWatcher textWatcher;
    /**
     * True when the status offers no community to register on and the user already belongs to a
     * community other than the one given.
     */
    boolean hasOtherCommunity;

    private Tracker tracker;
    private SharedPrefStore preferences;

    /**
     * Requires a non-null community; code, state and redirect URI are left out, so they read back
     * as null in onCreate.
     */
    public static RegisterFragment newInstance(String provider, Community community, RegistrationStatus status) {
        Bundle bundle = new Bundle();
        bundle.putString("arg-provider", provider);
        bundle.putString("arg-community-link", community.getCommunityLink());
        bundle.putString("arg-community-name", community.getCommunityName());
        bundle.putParcelable("arg-registration-status", status);

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The extra code, state and redirect URI are later passed to submitSignUp or carried across a
     * community switch.
     */
    public static RegisterFragment newInstanceWithRedirect(String provider, Community community, String code, String state, String redirectUri, RegistrationStatus status) {
        Bundle bundle = new Bundle();
        bundle.putString("arg-provider", provider);
        bundle.putString("arg-community-link", community.getCommunityLink());
        bundle.putString("arg-community-name", community.getCommunityName());
        bundle.putString("arg-code", code);
        bundle.putString("arg-state", state);
        bundle.putString("arg-redirect-uri", redirectUri);
        bundle.putParcelable("arg-registration-status", status);

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null parent also fails the instanceof check, so the fragment must sit in a parent
     * implementing RegistrationView or onCreate throws.
     */
    private void setCallbacks(Fragment fragment) {
        if (!(fragment instanceof RegistrationView)) {
            throw new ClassCastException(fragment + " must implement " + RegistrationView.class.getSimpleName());
        }

        listener = (RegistrationView) fragment;
    }

    // When registering as standard, the given link is kept; otherwise the user's
    // community (or the one offered by the status) is used.
    private String resolveCommunityLink(String communityLink, RegistrationStatus status) {
        // The "default" link is returned unchanged before the status is read.
        if(communityLink.equals("default"))
            return "default";

        // Standard means the status does not allow registering but does allow proceeding;
        // onCreateView uses the same test to pick its layout.
        boolean standard = !status.canRegister() && status.canProceed();
        Community registerAs = status.canRegisterOn();
        String userCommunityLink = status.getUser().getCommunityLink();
        String linkToUse = userCommunityLink == null ? "default" : userCommunityLink;
        // Example: link "acme", not standard, user community null and offered community "beta"
        // gives "beta"; with nothing offered it gives "default"; with user community "gamma" it
        // gives "gamma" whatever is offered.
        if(!standard) {
            if(registerAs != null && linkToUse.equals("default")){
                communityLink = registerAs.getCommunityLink();
            }
            else {
                communityLink = linkToUse;
            }
        }
        return communityLink;
    }

    /**
     * All four checks run before combining; each returns true for a field that is not required, so
     * a form with no required fields is valid.
     */
    private boolean isFormValid(String email, String name, String password, String captcha) {
        boolean validEmail = isEmailValid(email);
        boolean validName = isNameValid(name);
        boolean validPassword = isPasswordValid(password);
        boolean validCaptcha = isCaptchaValid(captcha);
        return validEmail && validName && validPassword && validCaptcha;
    }

    private boolean isCaptchaValid(String captcha) {
        // Any non-empty answer passes when a captcha is required.
        return !captchaRequired || !captcha.isEmpty();
    }

    private boolean isEmailValid(String email) {
        return !emailRequired || (!email.isEmpty() && EmailValidator.EMAIL_PATTERN
                .matcher(email.toLowerCase()).matches());
    }

    private boolean isNameValid(String name) {
        return !nameRequired || (!name.isEmpty() && EmailValidator.NAME_PATTERN.matcher(name).matches());
    }

    private boolean isPasswordValid(String password) {
        return !passwordRequired || (!password.isEmpty() && EmailValidator.PASSWORD_PATTERN.matcher(password).matches());
    }

    /**
     * Clickable part of the switch text; a click restarts registration on the span's own community
     * link with this fragment's provider, code, state and redirect URI.
     */
    class ColoredLinkSpan extends ClickableSpan {
        private final String communityLink;
        private final int linkColor;

        ColoredLinkSpan(String communityLink, int color) {
            this.communityLink = communityLink;
            this.linkColor = color;
        }

        @Override
        public void onClick(View widget) {
            switchToCommunity(provider, communityLink, code, state, redirectUri);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan's base updateDrawState paints the text in ds.linkColor, so the color
            // must be set first; underline is turned off after the base call because the base
            // turns it on.
            ds.linkColor = linkColor;
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        // Stores the delivered presenter for the lifecycle and click handlers.
        this.presenter = (SignUpPresenter) presenter;
    }

    @Override
    public void clearForm() {
        // Only the captcha answer is cleared, and a new captcha is requested only when one is
        // required.
        captchaView.setText("");
        if(captchaRequired) {
            presenter.getCaptcha();
        }
    }

    @Override
    public void showUserInfo(String accountType, UserInfo userInfo) {
        // Animates the layout changes that follow inside the root view.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);

        // Only these three account types send an analytics event; any other type skips straight
        // on.
        switch (accountType){
            case "email":
                ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Email Response", "Email Success");
                break;
            case "facebook":
                ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Facebook Response", "Facebook Success");
                break;
            case "linkedin":
                ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Linkedin Response", "Linkedin Success");
                break;
        }

        ((RegistrationActivity)getActivity()).setLoading(false);
        submit.setEnabled(true);

        // Marks the user as logged in and reads the token stored under "access_token" to hand
        // back.
        preferences.putBoolean("login", true);
        String token = preferences.getString("access_token");

        // These keys equal the values of AccountManager's KEY_ACCOUNT_NAME, KEY_ACCOUNT_TYPE and
        // KEY_AUTHTOKEN, so the caller receives a standard account result before the activity
        // finishes.
        Bundle data = new Bundle();
        data.putString("authAccount", userInfo.getEmail());
        data.putString("accountType", "com.prilelia.resume");
        data.putString("authtoken", token);
        Intent mIntent = new Intent();
        mIntent.putExtras(data);
        getActivity().setResult(Activity.RESULT_OK, mIntent);
        getActivity().finish();
    }

    /**
     * Hands the same provider and redirect data to RegistrationActivity with the new community
     * link; the Standard span passes an empty link.
     */
    public void switchToCommunity(String provider, String communityLink, String code, String state, String redirectUri) {
        ((RegistrationActivity)getActivity()).showNewProviderWithDetails(provider, communityLink, code, state, redirectUri);
    }

    @Override
    public void showToast(String message) {
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        ((RegistrationActivity)getActivity()).setLoading(false);
        // Ends the loading state and re-enables submit before the message is shown.
        submit.setEnabled(true);

        showMessage(message);

        // Matched by exact text; popBackStack with flags 0 pops every entry above
        // "STATUS_FRAGMENT" and keeps that entry, so the user returns to it.
        if(message.equals("Session expired. Please try again.")){
            if (getActivity() != null) {
                getFragmentManager().popBackStack("STATUS_FRAGMENT", 0);
            }
        }

        // The password is cleared after every message and a fresh captcha fetched when required,
        // so a retry needs both typed again.
        passwordView.setText("");

        if(captchaRequired)
            retry();
    }

    @Override
    public void setLoading(boolean loading) {
        ((RegistrationActivity)getActivity()).setLoading(loading);
    }

    @Override
    public void showSignUpError(String type) {
        // Sends a "Register Response" event named from the uppercased type plus " Success", e.g.
        // type "email" gives "EMAIL Success".
        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
        ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Register Response", type.toUpperCase()+" Success");

        ((RegistrationActivity)getActivity()).setLoading(false);

        // The resolved link is saved under "link" and any stored referral token removed, so later
        // submits no longer add it.
        String communityLinkToUse = resolveCommunityLink(this.communityLink, registrationStatus);
        preferences.putString("link", communityLinkToUse);
        preferences.remove("referral_token");

        submit.setEnabled(true);
    }

    @Override
    public void showCaptcha(Captcha captcha) {
        // Kept for the next submit, which sends them with the typed answer.
        captchaId = captcha.id;
        captchaToken = captcha.token;

        Picasso.with(getActivity())
                .load(captcha.image)
                .error(R.drawable.ic_captcha_error)
                .into(captchaImage, new Callback() {
                    // Both outcomes stop the spinner and re-enable refresh; on failure Picasso
                    // shows the error drawable set above.
                    @Override
                    public void onSuccess() {
                        captchaProgressBar.setVisibility(View.INVISIBLE);
                        refresh.setEnabled(true);
                    }

                    @Override
                    public void onError() {
                        captchaProgressBar.setVisibility(View.INVISIBLE);
                        refresh.setEnabled(true);
                    }
                });
    }

    @Override
    public void hideCaptcha() {
        // Reverse of showCaptcha's completion: spinner on and refresh off until the next image
        // settles, image cleared through resource 0 and the old answer erased.
        captchaProgressBar.setVisibility(View.VISIBLE);
        refresh.setEnabled(false);
        captchaImage.setImageResource(0);
        captchaView.setText("");
    }

    @Override
    public void showAuthentication(String accountType, Callback2 callback) {
        ((RegistrationActivity)getActivity()).setLoading(false);
        ((RegistrationActivity)getActivity()).showNoConnection(accountType, callback);
    }

    @Override
    public void showSignUpSuccess() {
        ((RegistrationActivity)getActivity()).setLoading(false);
        // The parent listener decides what to show; this fragment only stops loading.
        listener.showCommunityUnavailable();
    }

    @Override
    public void showSignUpLoading() {
        ((Resume)getActivity().getApplication()).sendScreenView("Login & Register: Admin Approval", false);
        // Records the approval screen view and asks the parent to show the approval text.
        listener.showMessageScreen(getString(R.string.approval));
    }

    @Override
    public void showSignUpMessage(String message) {
        // Stops captcha loading and shows the error image before the message.
        captchaProgressBar.setVisibility(View.INVISIBLE);
        refresh.setEnabled(true);
        captchaImage.setImageResource(R.drawable.ic_captcha_error);

        showMessage(message);
    }

    @Override
    public void showVerificationSent(String email) {
        listener.onEmailSent(email);
    }

    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        // The Snackbar's text view is looked up by id so longer messages can wrap to five lines;
        // if it is not found, the default line limit stays.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
        }
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        preferences = new SharedPrefStore(getActivity().getApplicationContext());

        // Arguments are read first; saved state, when present, overrides every one of them with
        // the values written in onSaveInstanceState.
        if (getArguments() != null) {
            provider = getArguments().getString("arg-provider");
            communityLink = getArguments().getString("arg-community-link");
            communityName = getArguments().getString("arg-community-name");
            code = getArguments().getString("arg-code");
            state = getArguments().getString("arg-state");
            redirectUri = getArguments().getString("arg-redirect-uri");
            registrationStatus = getArguments().getParcelable("arg-registration-status");
        }
        if (savedInstanceState != null) {
            provider = savedInstanceState.getString("arg-provider");
            communityLink = savedInstanceState.getString("arg-community-link");
            communityName = savedInstanceState.getString("arg-community-name");
            code = savedInstanceState.getString("arg-code");
            state = savedInstanceState.getString("arg-state");
            redirectUri = savedInstanceState.getString("arg-redirect-uri");
            registrationStatus = savedInstanceState.getParcelable("arg-registration-status");
        }

        // Name and email pre-fill the form in onCreateView; required field names come from the
        // status.
        if (registrationStatus != null) {
            email = registrationStatus.getUser().getEmail();
            firstName = registrationStatus.getUser().getFirstName();
            lastName = registrationStatus.getUser().getLastName();
            requiredFields = registrationStatus.getRequired();

            String userCommunityLink = registrationStatus.getUser().getCommunityLink();
            // Example: no community offered, user community "beta" and given link "acme" gives
            // true; given "beta" it gives false.
            hasOtherCommunity = registrationStatus.canRegisterOn() == null
                    && userCommunityLink != null && !userCommunityLink.equals(communityLink);
        }

        if (requiredFields != null) {
            // Duplicate entries just set the same flag again.
            for (String field : requiredFields) {
                if (field.equals("name"))
                    nameRequired = true;
                if (field.equals("email"))
                    emailRequired = true;
                if (field.equals("password"))
                    passwordRequired = true;
                if (field.equals("captcha"))
                    captchaRequired = true;
            }
        }

        // Starts or reconnects the presenter loader; the parent fragment is then checked and kept
        // as listener, throwing if it does not implement RegistrationView.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        setCallbacks(getParentFragment());
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // Builds a presenter factory over the account and user data repositories with the
        // "register" key; the loader delivers the presenter to onLoadFinished.
        return new DataLoaderCompat<>(getActivity(),
                new PresenterFactory(RequestFactory.create(AccountRepository.getInstance(), UserDataRepository.getInstance(getActivity())), "register"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, rootView);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the form opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Joins first and last name with a space and drops a missing part; e.g. first "Ann" with
        // last null gives "Ann ".
        String accountName = (firstName == null ? "" : (firstName+" ")) + (lastName == null ? "" : lastName);
        nameView.setText(accountName);
        emailView.setText(email);

        boolean standard = !registrationStatus.canRegister() && registrationStatus.canProceed();

        if (standard) {
            detailsView.setVisibility(View.VISIBLE);
            String details = getString(R.string.provide_school_email, communityName);
            SpannableString spannableString = new SpannableString(details);
            // The bold span starts at fixed index 22 of the formatted string and covers
            // communityName's length; e.g. a 4-character name is bolded from 22 to 26.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 22, 22+communityName.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsView.setText(spannableString);
        } else {
            detailsView.setVisibility(View.GONE);
        }

        // Overrides the email set above: a required email starts empty and editable, while an
        // optional one is shown pre-filled and disabled.
        emailView.setEnabled(emailRequired);
        emailView.setText(emailRequired ? "" : email);

        nameLayout.setEnabled(nameRequired);
        passwordLayout.setVisibility(passwordRequired ? View.VISIBLE : View.GONE);
        passwordHint.setVisibility(passwordRequired ? View.VISIBLE : View.GONE);
        // The password's keyboard action moves on to the captcha when one follows, and otherwise
        // finishes input.
        passwordView.setImeOptions(captchaRequired ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
        captchaLayout.setVisibility(captchaRequired ? View.VISIBLE : View.GONE);


        nameLayout.setError(null);


        /** Community/Standard Switch */
        final int color = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        // Empty link: clicking Standard switches to community "" with the same provider.
        ColoredLinkSpan standardSpan = new ColoredLinkSpan("", color);
        Community switchTo = registrationStatus.canRegisterOn();

        // Providers whose name starts with "shibbo" never get the switch text, whatever the
        // status.
        if (provider.startsWith("shibbo")) {
            switchCommunityTextView.setVisibility(View.GONE);
        } else if (standard && switchTo != null) {
            switchCommunityTextView.setVisibility(View.VISIBLE);
            ColoredLinkSpan communitySpan = new ColoredLinkSpan(switchTo.getCommunityLink(), color);
            String communityName = switchTo.getCommunityName();
            int len = communityName.length();

            String message = getString(R.string.register_as_community_or_standard, communityName, "Standard");
            SpannableString spannableString = new SpannableString(message);
            // Fixed offsets into the formatted string: the community link covers 27 to 27+len, and
            // Standard starts 26 characters later and covers 8, the length of "Standard"; e.g. len
            // 4 gives 27–31 and 57–65.
            spannableString.setSpan(communitySpan,
                    27,
                    27+len, SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(standardSpan,
                    27+26+len,
                    27+26+len+8, SPAN_EXCLUSIVE_EXCLUSIVE);

            switchCommunityTextView.setText(spannableString);
        } else if (standard) {
            switchCommunityTextView.setVisibility(View.VISIBLE);

            String message = getString(R.string.register_as_standard, "Standard");
            SpannableString spannableString = new SpannableString(message);
            // Only the Standard link, from 27 to 35, the 8 characters of "Standard".
            spannableString.setSpan(standardSpan,
                    27,
                    27+8, SPAN_EXCLUSIVE_EXCLUSIVE);
            switchCommunityTextView.setText(spannableString);
        }
        else {
            switchCommunityTextView.setVisibility(View.GONE);
        }

        // LinkMovementMethod makes the clickable spans respond to taps; agreement also gets it so
        // links in its text work.
        switchCommunityTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Destroys the presenter on loader reset, skipping the call if none was delivered.
        if(presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
        // Paired with attachView in onResume, so the view is attached only while the fragment is
        // resumed.
        presenter.detachView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume)getActivity().getApplication()).sendScreenView("Login & Register: Register", false);

        presenter.attachView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments so onCreate reads either source the same way.
        outState.putString("arg-provider", provider);
        outState.putString("arg-community-link", communityLink);
        outState.putString("arg-community-name", communityName);
        outState.putString("arg-code", code);
        outState.putString("arg-state", state);
        outState.putString("arg-redirect-uri", redirectUri);
        outState.putParcelable("arg-registration-status", registrationStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        textWatcher = new ValidationWatcher(this);

        emailView.addTextChangedListener(textWatcher);
        nameView.addTextChangedListener(textWatcher);
        passwordView.addTextChangedListener(textWatcher);
        captchaView.addTextChangedListener(textWatcher);

        // Sets the submit button's state at once for text filled in before the watchers were
        // added.
        validate();
    }

    @Override
    public void onStop() {
        emailView.removeTextChangedListener(textWatcher);
        nameView.removeTextChangedListener(textWatcher);
        passwordView.removeTextChangedListener(textWatcher);
        captchaView.removeTextChangedListener(textWatcher);

        super.onStop();
    }

    @OnClick(R.id.refresh)
    public void retry() {
        presenter.getCaptcha();
    }

    @OnClick(R.id.submit)
    public void submit(View button) {
        // Uses the clicked button's window token to hide the keyboard.
        imm.hideSoftInputFromWindow(button.getWindowToken(), 0);

        String emailViewText= emailView.getText().toString().trim();
        String nameViewText = nameView.getText().toString().trim();
        String passwordViewText = passwordView.getText().toString().trim();
        String captchaViewText = captchaView.getText().toString().trim();

        // Only required fields go in the map; e.g. with email and password required and no
        // captcha, it holds just "email" and "password" plus any referral code.
        HashMap<String,String > map = new HashMap<>();
        if(emailRequired)
            map.put("email", emailViewText);
        if(nameRequired)
            map.put("name", nameViewText);
        if(passwordRequired)
            map.put("password", passwordViewText);
        if(captchaRequired){
            map.put("captcha_id", String.valueOf(captchaId));
            map.put("captcha_token", captchaToken);
            map.put("captcha_response", captchaViewText);
        }
        // A stored non-empty referral token is sent as referral_code; showSignUpError removes it.
        if(!preferences.getString("referral_token").equals(""))
            map.put("referral_code", preferences.getString("referral_token"));

        String communityLinkToUse = resolveCommunityLink(communityLink, registrationStatus);

        // The email provider goes through register with the email text; every other provider goes
        // through submitSignUp with the redirect code, state and URI.
        if(provider.equals("email"))
            presenter.register(provider, communityLinkToUse, emailViewText, map);
        else
            presenter.submitSignUp(provider, communityLinkToUse, code, state, redirectUri, map);
    }

    @Override
    public void validate() {
        String emailViewText= emailView.getText().toString().trim();
        String nameViewText = nameView.getText().toString().trim();
        String passwordViewText = passwordView.getText().toString().trim();
        String captchaViewText = captchaView.getText().toString().trim();

        // Submit is enabled only when every required field passes.
        if(isFormValid(emailViewText, nameViewText, passwordViewText, captchaViewText))
            submit.setEnabled(true);
        else
            submit.setEnabled(false);

        // A name error shows only for non-empty invalid text; empty or valid names clear it, so
        // the field is not flagged before typing.
        if(isNameValid(nameViewText)) {
            nameLayout.setError(null);
        }
        else if(!nameViewText.isEmpty()){
            nameLayout.setError(getString(R.string.name_validation));
        }
        else {
            nameLayout.setError(null);
        }
    }

    @Override
    public void showLoading() {
    }
}
