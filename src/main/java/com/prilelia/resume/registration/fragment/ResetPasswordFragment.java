/*
 * Lets a user set a new password for a reset request identified by an id and a token, then shows
 * the outcome and routes them onward. A presenter built by a loader arrives in onLoadFinished, is
 * attached in onResume and detached in onPause, and calls back into showLoading,
 * showPasswordStrength, showToast, showMessage and onReady. The int passed to showPasswordStrength
 * is kept in currentState. onClick, validate, handleBackNavigation and returnToSplash all read it
 * to decide what the single button does. A text watcher added in onStart and removed in onStop
 * ties the password field to validate().
 */
package com.prilelia.resume.registration.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.config.EmailValidator;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.res.ValidationWatcher;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.presentation.PasswordPresenter;
import app.presentation.PasswordView;
import app.presentation.PresenterFactory;
import app.repository.RequestFactory;

public class ResetPasswordFragment extends SessionFragmentBase implements LoaderManager.LoaderCallbacks<Presenter>,
    PasswordView, ValidationWatcher.ValidationCallback, View.OnClickListener {
  /**
   * Taken from the arguments built by newInstance, or from saved state after recreation, and
   * passed unchanged to the presenter's updatePassword.
   */
  String resetToken, resetId;
  PasswordPresenter presenter;
  View rootView;
  /**
   * Screen state chosen by the presenter through showPasswordStrength; it starts at 0, the
   * password form, so the password check applies until the presenter picks another state.
   */
  int currentState;
  @BindView(R.id.password_layout) TextInputLayout passwordLayout;
  @BindView(R.id.password_hint) TypeAppCompatTextView passwordHint;
  TextWatcher passwordWatcher;
  @BindView(R.id.submit) TypeAppCompatButton updatePasswordButton;
  @BindView(R.id.password) AppCompatEditText passwordView;
  @BindView(R.id.status_view) TypeAppCompatTextView statusView;
  SharedPrefStore preferences;
  private InputMethodManager inputMethodManager;
  private Tracker tracker;

  /**
   * These argument keys must match the ones read in onCreate and written in onSaveInstanceState.
   */
  public static ResetPasswordFragment newInstance(String resetId, String resetToken) {
    Bundle args = new Bundle();
    args.putString("reset_id", resetId);
    args.putString("reset_token", resetToken);
    ResetPasswordFragment fragment = new ResetPasswordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing SplashScreen in the task
   * rather than stacking another copy on top.
   */
  private void openSplashScreen(Context context) {
    Intent intent = new Intent(context, SplashScreen.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  /**
   * The value selects a screen: 0 shows the password form, 1 a success message, 2 an invalid-link
   * message and 3 a link-sent message. States 1 to 3 hide the field and relabel the button to
   * continue. Any other value is still stored but changes no views, and onClick then does nothing.
   */
  @Override public void showPasswordStrength(int strength) {
    currentState = strength;
    // Must come before the visibility changes below so that they animate within rootView.
    TransitionManager.beginDelayedTransition((ViewGroup) rootView);
    ((RegistrationActivity) getActivity()).setLoading(false);
    switch (strength) {
      case 0:
        passwordLayout.setVisibility(View.VISIBLE);
        passwordHint.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        updatePasswordButton.setText(R.string.update_password);
        break;
      case 3:
        passwordLayout.setVisibility(View.GONE);
        passwordHint.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        updatePasswordButton.setText(R.string.continue_string);
        statusView.setText(R.string.reset_link_sent_to_email);
        break;
      case 1:
        passwordLayout.setVisibility(View.GONE);
        passwordHint.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        updatePasswordButton.setText(R.string.continue_string);
        statusView.setText(R.string.password_reset_successfully);
        break;
      case 2:
        passwordLayout.setVisibility(View.GONE);
        passwordHint.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        updatePasswordButton.setText(R.string.continue_string);
        statusView.setText(R.string.reset_link_not_valid);
        break;
    }
    // Re-run because the button's enabled state depends on currentState; after state 2, for
    // example, it is enabled even with an empty field.
    validate();
  }

  @Override public void showToast(String error) {
    ((RegistrationActivity) getActivity()).setLoading(false);
    Snackbar.make(rootView, error, Snackbar.LENGTH_SHORT).show();
  }

  public void sendResetLink() {
    presenter.loadPasswordForm();
  }

  @Override public void showLoading() {
    ((RegistrationActivity) getActivity()).setLoading(true);
  }

  /**
   * Called by the presenter when it is done; the stored "user_email" preference is removed before
   * the splash screen opens.
   */
  @Override public void onReady(Context context) {
    preferences.remove("user_email");
    openSplashScreen(context);
  }

  @Override public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    presenter = (PasswordPresenter) data;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initLoader reuses a loader with this id if one exists, so the same presenter comes back
    // after a configuration change instead of a new one being built.
    getLoaderManager().initLoader(8946, null, this);
  }

  @Override public void onClick(View v) {
    // Hides the keyboard before acting, whatever the state.
    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
        InputMethodManager.RESULT_UNCHANGED_SHOWN);

    switch (currentState) {
      case 0:
        // Trimmed the same way validate trims, so the text sent is the text that passed the
        // pattern check.
        String password = passwordView.getText().toString().trim();
        presenter.updatePassword(password, resetId, resetToken);
        break;
      case 3:
      case 1:
        SharedPrefStore sharedPrefStore = new SharedPrefStore(getActivity().getApplicationContext());

        // When the "login" flag is set, the user is asked whether to continue as the stored email
        // or as a new user, instead of going straight to the splash screen.
        if (sharedPrefStore.getBoolean("login")) {
          String email = sharedPrefStore.getString("user_email");

          // The tag lookup keeps repeated taps from stacking a second dialog while one is already
          // showing.
          if (getFragmentManager().findFragmentByTag("user_choice") == null) {
            ConfirmDialogFragment.newInstance(getString(R.string.already_logged_in_continue_as, email),
                getString(R.string.continue_string), getString(R.string.new_user))
                .show(getFragmentManager(), "user_choice");
          }
        } else {

          openSplashScreen(getActivity());
        }
        break;
      // State 2, the invalid-link screen, hands control to
      // RegistrationActivity.showForgotPassword.
      case 2:
        ((RegistrationActivity) getActivity()).showForgotPassword();
        break;
      default:
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    if (getArguments() != null) {
      resetId = getArguments().getString("reset_id");
      resetToken = getArguments().getString("reset_token");
    }
    // Saved state overrides the arguments when present; onSaveInstanceState writes the same two
    // keys.
    if (savedInstanceState != null) {
      resetId = savedInstanceState.getString("reset_id");
      resetToken = savedInstanceState.getString("reset_token");
    }
    preferences = new SharedPrefStore(getActivity().getApplicationContext());
  }

  /**
   * onLoadFinished casts the loaded result to PasswordPresenter, so the factory key "reset" must
   * produce that type.
   */
  @Override public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    return new DataLoaderCompat<Presenter>(getActivity(),
        new PresenterFactory(RequestFactory.create(AccountRepository.getInstance(),
            UserDataRepository.getInstance(getActivity())), "reset"));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
    ButterKnife.bind(this, rootView);

    updatePasswordButton.setOnClickListener(this);
    inputMethodManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    return rootView;
  }

  @Override public void onLoaderReset(Loader<Presenter> loader) {
    presenter.destroy();
  }

  @Override public void onPause() {
    presenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Reset Password Link Request", false);
    presenter.attachView(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("reset_id", resetId);
    outState.putString("reset_token", resetToken);
    super.onSaveInstanceState(outState);
  }

  @Override public void onStart() {
    super.onStart();
    // A new watcher is made on each start and removed in onStop, so the field never holds more
    // than one.
    passwordWatcher = new ValidationWatcher(this);
    passwordView.addTextChangedListener(passwordWatcher);
    // Sets the initial button state for whatever text the field already holds, such as text
    // restored after recreation.
    validate();
  }

  @Override public void onStop() {
    passwordView.removeTextChangedListener(passwordWatcher);
    super.onStop();
  }

  /**
   * Enables the button in every state except 0. In state 0 the trimmed text must be non-empty and
   * fully match EmailValidator.PASSWORD_PATTERN, so "   " leaves the button disabled.
   */
  @Override public void validate() {
    String password = passwordView.getText().toString().trim();

    boolean passwordValidated =
        !(TextUtils.isEmpty(password)) && EmailValidator.PASSWORD_PATTERN.matcher(password).matches();

    updatePasswordButton.setEnabled(currentState != 0 || passwordValidated);
  }

  /**
   * Only the success and link-sent states react here; in every other state this method does
   * nothing.
   */
  public void handleBackNavigation() {
    if (currentState == 1 || currentState == 3) {
      startSessionCheck();
    }
  }

  /**
   * Same state rule as handleBackNavigation, but goes straight to the splash screen.
   */
  public void returnToSplash() {
    if (currentState == 1 || currentState == 3) {
      openSplashScreen(getActivity());
    }
  }

  @Override
  public void showMessage(String message) {
    showToast(message);
  }
}
