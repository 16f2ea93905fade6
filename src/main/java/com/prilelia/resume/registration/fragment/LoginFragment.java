/*
 * Runs the login form: it collects email, password and, in captcha mode, a captcha answer, and
 * sends them to a ProfilePresenter that a loader delivers to onLoadFinished. The presenter reports
 * back through the ProfileView methods, which lock or unlock the form, load captcha images with
 * Picasso, hand off to the parent RegistrationView, or finish the activity with account extras.
 * Captcha mode starts when the arguments list "captcha" or when showCaptchaRequired is called, and
 * the captchaRequired flag then sets the layout, the validation and which login call submit makes.
 * The presenter is attached in onResume and detached in onPause, and text watchers are added in
 * onStart and removed in onStop.
 */
package com.prilelia.resume.registration.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.data.local.UserDataRepository;

import app.prefs.SharedPrefStore;

import app.account.AccountRepository;

import java.util.HashMap;

import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.res.ValidationWatcher;

import app.mvp.Presenter;
import app.presentation.PresenterFactory;
import app.presentation.ProfilePresenter;
import app.presentation.ProfileView;

public class LoginFragment extends SessionFragmentBase implements ProfileView,
    LoaderManager.LoaderCallbacks<Presenter>, ValidationWatcher.ValidationCallback {

  /**
   * onCreate reads both values back under the same keys, and a "captcha" entry in the array puts
   * the form in captcha mode from the start.
   */
  public static LoginFragment newInstance(String email, String[] requiredOnLogin) {
    Bundle arg = new Bundle();
    arg.putString("arg-email", email);
    arg.putStringArray("requiredOnLogin", requiredOnLogin);
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  @BindView(R.id.email) AppCompatEditText emailView;
  @BindView(R.id.password) AppCompatEditText passwordView;
  @BindView(R.id.submit) TypeAppCompatButton submit;
  @BindView(R.id.reset) TypeAppCompatTextView reset;
  @BindView(R.id.refresh) AppCompatImageView refresh;
  @BindView(R.id.captcha) AppCompatEditText captchaView;
  @BindView(R.id.image) AppCompatImageView captchaImage;
  @BindView(R.id.captcha_layout) View captchaLayout;
  @BindView(R.id.captcha_progress_bar) ProgressBar captchaProgressBar;
  InputMethodManager inputMethodManager;
  private RegistrationView listener;
  /**
   * Nothing here sets this back to false once it is true, so it holds for the fragment's life and
   * selects the captcha layout, the extra validation and loginWithCaptcha.
   */
  private boolean captchaRequired = false;

  private String email;
  private String password;
  private View rootView;
  SharedPrefStore tokenStore;
  /**
   * Id and token of the captcha on screen, set by showCaptcha and sent with the answer by submit;
   * the id is 0 and the token null until a captcha arrives.
   */
  private int captchaId;
  private String captchaToken;
  private String[] requiredFields;

  private ProfilePresenter presenter;
  Bundle extras;
  private Tracker tracker;
  TextWatcher textWatcher;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    if (getArguments() != null) {
      email = getArguments().getString("arg-email");
      requiredFields = getArguments().getStringArray("requiredOnLogin");
    }
    // Saved state overrides the arguments, so a recreated fragment keeps the values written in
    // onSaveInstanceState.
    if (savedInstanceState != null) {
      email = savedInstanceState.getString("arg-email");
      requiredFields = savedInstanceState.getStringArray("requiredOnLogin");
    }
    // A "captcha" entry anywhere in the array turns captcha mode on, and a null array leaves it
    // off.
    if (requiredFields != null) {
      for (String required : requiredFields) {
        if (required.equals("captcha")) captchaRequired = true;
      }
    }
    tokenStore = new SharedPrefStore(getActivity().getApplicationContext());
    extras = new Bundle();

    // The presenter arrives asynchronously: onCreateLoader builds it and onLoadFinished stores it,
    // and onResume and onPause use the stored field.
    getLoaderManager().initLoader(102, null, this);
    // The parent fragment must implement RegistrationView, or attachListener throws.
    attachListener(getParentFragment());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_login, container, false);
    ButterKnife.bind(this, rootView);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    emailView.setText(email);
    passwordView.requestFocus();
    // The Done key on the password field only hides the keyboard; it does not submit.
    passwordView.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));
    updateFormLayout();
    return rootView;
  }

  /**
   * Returns true only for IME_ACTION_DONE, which consumes the event; any other action, such as
   * NEXT in captcha mode, returns false and keeps the default handling.
   */
  private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
      return true;
    }
    return false;
  }

  @NonNull @Override
  public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    RequestFactory requestFactory =
        RequestFactory.create(AccountRepository.getInstance(), UserDataRepository.getInstance(getActivity()));
    return new DataLoaderCompat<>(getActivity(),
        new PresenterFactory(requestFactory, "login"));
  }

  @Override public void onLoadFinished(@NonNull Loader<Presenter> loader,
      Presenter data) {
    // The cast assumes the "login" PresenterFactory yields a ProfilePresenter; any other type
    // throws ClassCastException here.
    presenter = (ProfilePresenter) data;
  }

  @Override public void onLoaderReset(@NonNull Loader<Presenter> loader) {
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onPause() {
    // Detaching before super stops presenter callbacks from reaching the paused view until
    // onResume attaches it again.
    presenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Login", false);
    presenter.attachView(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Saves the email last read in onCreate or submit, not the current field text.
    outState.putString("arg-email", email);
    outState.putStringArray("requiredOnLogin", requiredFields);
    super.onSaveInstanceState(outState);
  }

  @Override public void onStart() {
    super.onStart();
    // A new watcher is made on each start, and onStop removes it, so watchers don't stack across
    // start/stop cycles; validate then sets the button for the text already present.
    textWatcher = new ValidationWatcher(this);
    passwordView.addTextChangedListener(textWatcher);
    captchaView.addTextChangedListener(textWatcher);
    validate();
  }

  @Override public void onStop() {
    passwordView.removeTextChangedListener(textWatcher);
    captchaView.removeTextChangedListener(textWatcher);
    super.onStop();
  }

  /**
   * Submit is enabled only when the trimmed password is non-empty and isCaptchaValid passes.
   * Example: password "   " trims to "" and disables it; in captcha mode, password "abc" with
   * captcha "" also disables it.
   */
  @Override public void validate() {
    String password = passwordView.getText().toString().trim();
    String captcha = captchaView.getText().toString().trim();
    if (!password.isEmpty() && isCaptchaValid(captcha)) {
      submit.setEnabled(true);
    } else {
      submit.setEnabled(false);
    }
  }

  @OnClick({ R.id.submit }) public void submit(View submitButton) {
    // The clicked view supplies the window token needed to hide the keyboard.
    inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
    email = emailView.getText().toString().trim();
    password = passwordView.getText().toString().trim();
    String captcha = captchaView.getText().toString().trim();
    HashMap<String, String> extras = new HashMap<>();
    // In captcha mode the credentials go through loginWithCaptcha along with the captcha id, token and
    // answer. Otherwise a plain login is sent.
    if (captchaRequired) {
      extras.put("captcha_id", String.valueOf(captchaId));
      extras.put("captcha_token", captchaToken);
      extras.put("captcha_response", captcha);

      presenter.loginWithCaptcha(email, password, extras);
    } else {
      presenter.login(email, password);
    }
  }

  @OnClick({ R.id.reset }) public void reset() {
    ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Reset Password",
        "Reset Password Initiator");
    // Clears the password, then passes the parent the email last captured in onCreate or submit,
    // which is not re-read from the field.
    passwordView.setText("");
    listener.showForgotPassword(email);
  }

  @OnClick({ R.id.refresh }) public void retry() {
    // Called by the refresh icon, showToast and showCaptchaRequired.
    presenter.getCaptcha();
  }

  @Override public void showCaptcha(Captcha captcha) {
    // The id and token are stored before the image loads, so a submit during loading already sends
    // the new pair; both Picasso callbacks hide the spinner and re-enable refresh, and on error
    // the ic_captcha_error drawable is shown.
    captchaId = captcha.id;
    captchaToken = captcha.token;
    Picasso.with(getActivity())
        .load(captcha.image)
        .error(R.drawable.ic_captcha_error)
        .into(captchaImage, new Callback() {
          @Override public void onSuccess() {
            captchaProgressBar.setVisibility(View.INVISIBLE);
            refresh.setEnabled(true);
          }

          @Override public void onError() {
            captchaProgressBar.setVisibility(View.INVISIBLE);
            refresh.setEnabled(true);
          }
        });
  }

  @Override public void showAgreement() {
    ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Email Response",
        "Email Success");
    ((RegistrationActivity) getActivity()).setLoading(false);
    listener.showAgreement();
  }

  @Override public void showCustomization(UserCustomization customization) {
    ((Resume) getActivity().getApplication()).sendEvent("Login & Register", "Email Response",
        "Email Success");
    ((RegistrationActivity) getActivity()).setLoading(false);
    // Unlocks the form, sets the "login" flag, and returns the stored access token with the email
    // as the account name and "com.prilelia.resume" as the account type under AccountManager's
    // keys, then finishes the activity with RESULT_OK.
    submit.setEnabled(true);
    passwordView.setFocusable(true);
    passwordView.setFocusableInTouchMode(true);
    tokenStore.putBoolean("login", true);
    String token = tokenStore.getString("access_token");
    Bundle bundle = new Bundle();
    bundle.putString(AccountManager.KEY_ACCOUNT_NAME, email);
    bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.prilelia.resume");
    bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
    Intent intent = new Intent();
    intent.putExtras(bundle);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  @Override public void refreshCaptcha() {
    // Puts the captcha area into its loading state; refresh stays disabled until a showCaptcha
    // callback or showCaptchaError enables it again.
    captchaProgressBar.setVisibility(View.VISIBLE);
    refresh.setEnabled(false);
    captchaImage.setImageResource(0);
    captchaView.setText("");
  }

  @Override public void showToast(String message) {
    ((RegistrationActivity) getActivity()).setLoading(false);
    submit.setEnabled(true);
    passwordView.setFocusable(true);
    passwordView.setFocusableInTouchMode(true);
    passwordView.setText("");
    if (captchaRequired) retry();
    showMessage(message);
  }

  @Override public void showProfileError() {
    submit.setEnabled(true);
    passwordView.setFocusable(true);
    passwordView.setFocusableInTouchMode(true);
    // Runs after enabling submit, so the button ends up disabled again if the fields no longer
    // pass.
    validate();
  }

  @Override public void showCaptchaError(String message) {
    captchaProgressBar.setVisibility(View.INVISIBLE);
    refresh.setEnabled(true);
    captchaImage.setImageResource(R.drawable.ic_captcha_error);
    showMessage(message);
  }

  // Switches the form to captcha mode and loads a captcha.
  @Override public void showCaptchaRequired() {
    // The guard stops repeated calls from relayout and reloading the captcha.
    if (!captchaRequired) {
      captchaRequired = true;
      updateFormLayout();
      retry();
    }
  }

  @Override public void showProfileLoading() {
    captchaView.setText("");
    if (captchaRequired) presenter.getCaptcha();
  }

  @Override public void showLoading() {
    ((RegistrationActivity) getActivity()).setLoading(true);
    // Locks the form while a request runs; showToast, showProfileError and showCustomization
    // unlock it again.
    passwordView.setFocusable(false);
    passwordView.setFocusableInTouchMode(false);
    submit.setEnabled(false);
  }

  @Override public void showCommunityUnavailable() {
    ((RegistrationActivity) getActivity()).setLoading(false);
    listener.showCommunityUnavailable();
  }

  public void showMessage(String message) {
    // Needs rootView, so it works only after onCreateView has run.
    Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
  }

  private void attachListener(Fragment parentFragment) {
    // A null parent also fails instanceof, so it throws too, with "null" in the message.
    if (parentFragment instanceof RegistrationView) {
      listener = (RegistrationView) parentFragment;
    } else {
      throw new ClassCastException(
          parentFragment + " must implement " + RegistrationView.class.getSimpleName());
    }
  }

  private boolean isCaptchaValid(String captcha) {
    // Outside captcha mode any answer passes, even an empty one; in captcha mode the trimmed
    // answer must be non-empty.
    return !captchaRequired || !captcha.isEmpty();
  }

  private void updateFormLayout() {
    // In captcha mode the password key becomes NEXT, so focus can move on to the captcha field;
    // otherwise it is DONE.
    passwordView.setImeOptions(captchaRequired ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
    captchaLayout.setVisibility(captchaRequired ? View.VISIBLE : View.GONE);
  }
}
