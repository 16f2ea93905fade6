/*
 * Runs a form for changing the account password and sends the request through a presenter. The
 * presenter comes from a loader built by onCreateLoader and is attached as soon as onLoadFinished
 * delivers it. Each of the three fields has a PasswordFieldWatcher. It sets inline errors on the
 * focused field and then calls validate, which enables the change button only when all the inputs
 * pass. A click sends the stored access token and the current and new passwords to
 * presenter.updatePassword. The presenter answers through showProgress, showMessage,
 * showPasswordChanged or showApiError.
 */
package com.prilelia.resume.settings.accounts;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;

import app.account2.PasswordChangeContract;
import app.account2.PasswordChangePresenterFactory;
import app.account2.PasswordChangeView;
import app.res.ApiError;
import app.res.DataLoaderCompat;
import app.res.HttpError;
import app.res.SessionFragmentBase;
import app.config.EmailValidator;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;

public class ChangePasswordFragment extends SessionFragmentBase implements PasswordChangeView, LoaderManager.LoaderCallbacks<Presenter> {

  /**
   * ButterKnife.bind in onCreateView fills these from fragment_change_password through
   * ChangePasswordFragment_ViewBinding, and its unbind sets them back to null.
   */
  @BindView(R.id.current_password) AppCompatEditText currentPasswordEditText;
  @BindView(R.id.new_password) AppCompatEditText newPasswordEditText;
  @BindView(R.id.confirm_password) AppCompatEditText confirmPasswordEditText;
  @BindView(R.id.current_password_layout) TextInputLayout currentPasswordLayout;
  @BindView(R.id.new_password_layout) TextInputLayout newPasswordLayout;
  @BindView(R.id.confirm_password_layout) TextInputLayout confirmPasswordLayout;
  @BindView(R.id.change_button) AppCompatButton changeButton;
  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.root_view) View rootView;
  @BindView(R.id.content_layout) View contentLayout;
  /**
   * Read once in onCreateView from the "access_token" preference and passed unchanged with every
   * update request.
   */
  String accessToken;
  InputMethodManager inputMethodManager;
  private Tracker tracker;
  private SharedPrefStore preferences;
  /**
   * Null until onLoadFinished delivers the loader's result, and set to null again in
   * onLoaderReset.
   */
  PasswordChangeContract presenter;

  /**
   * Empty input fails before the pattern is tried. Callers pass trimmed text, so input that is
   * only whitespace also fails. Otherwise the whole string must match EmailValidator.PASSWORD_PATTERN.
   */
  boolean isValidPassword(String password) {
    return !password.isEmpty() && EmailValidator.PASSWORD_PATTERN.matcher(password).matches();
  }

  /**
   * Hides the spinner first, so a failure message never leaves the progress bar showing over the
   * form.
   */
  @Override public void showMessage(String message) {
    progressBar.setVisibility(View.INVISIBLE);
    Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * The cast throws ClassCastException if the loaded Presenter does not implement
   * PasswordChangeContract. Attaching here lets the presenter report back to this fragment.
   */
  @Override public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    presenter = (PasswordChangeContract) data;
    presenter.attachView(this);
  }

  @Override public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Records a success analytics event, shows the message only when it is non-empty, then leaves
   * the screen through onBackPressed.
   */
  @Override public void showPasswordChanged(String message) {
    ((Resume) getActivity().getApplication()).sendEvent("Settings", "Change Password", "Success");

    progressBar.setVisibility(View.INVISIBLE);
    if (!TextUtils.isEmpty(message)) {
      Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }
    getActivity().onBackPressed();
  }

  /**
   * Only HTTP errors with status 403 or 422 get inline handling. Any other status, or a non-HTTP
   * ApiError, just hides the spinner.
   */
  @Override public void showApiError(ApiError apiError) {
    progressBar.setVisibility(View.INVISIBLE);

    if (apiError instanceof HttpError) {
      HttpError error = (HttpError) apiError;

      // 403 marks the current password field with the error message. The button stays disabled
      // until a text change runs validate again.
      if (error.getStatusCode() == 403) {
        changeButton.setEnabled(false);
        currentPasswordEditText.requestFocus();
        currentPasswordLayout.setError(error.getMessage());
      } else if (error.getStatusCode() == 422) {
        // 422 uses the response error body, not the message, as the new password field's inline
        // error.
        changeButton.setEnabled(false);
        newPasswordEditText.requestFocus();
        newPasswordLayout.setError(error.getErrorBody());
      }
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loader id 1009. initLoader reuses an existing loader with the same id, so the presenter it
    // holds survives configuration changes.
    getLoaderManager().initLoader(1009, null, this);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @NonNull @Override public Loader<Presenter> onCreateLoader(int loaderId, Bundle bundle) {
    return new DataLoaderCompat<>(getActivity(), new PasswordChangePresenterFactory());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_change_password, container, false);

    ButterKnife.bind(this, view);

    tracker = ((Resume) getActivity().getApplication()).getTracker();

    preferences = new SharedPrefStore(getActivity());
    accessToken = preferences.getString("access_token");
    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    // The watchers are built here but only registered in onStart, after the views are bound.
    currentPasswordWatcher = new PasswordFieldWatcher(currentPasswordEditText, currentPasswordLayout);
    newPasswordWatcher = new PasswordFieldWatcher(newPasswordEditText, newPasswordLayout);
    confirmPasswordWatcher = new PasswordFieldWatcher(confirmPasswordEditText, confirmPasswordLayout);

    changeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hides the keyboard and moves focus onto contentLayout. With no field focused, the
        // watchers stop changing errors until the user taps a field again.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        contentLayout.requestFocus();
        // The text is sent as typed, while validate checks the trimmed text.
        presenter.updatePassword(
            accessToken,
            currentPasswordEditText.getText().toString(),
            newPasswordEditText.getText().toString()
        );
      }
    });

    ((AccountSettingsActivity) getActivity()).getSupportActionBar().setTitle("Change Password");

    return view;
  }

  @Override public void onLoaderReset(Loader<Presenter> loader) {
    presenter.destroy();
    presenter.detachView();
    presenter = null;
  }

  @Override public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Settings: Change Password", false);
  }

  @Override public void onStart() {
    super.onStart();
    // Registered in onStart and removed in onStop, so a stop/start cycle never adds a watcher
    // twice to the same field.
    currentPasswordEditText.addTextChangedListener(currentPasswordWatcher);
    newPasswordEditText.addTextChangedListener(newPasswordWatcher);
    confirmPasswordEditText.addTextChangedListener(confirmPasswordWatcher);
  }

  @Override public void onStop() {
    currentPasswordEditText.removeTextChangedListener(currentPasswordWatcher);
    newPasswordEditText.removeTextChangedListener(newPasswordWatcher);
    confirmPasswordEditText.removeTextChangedListener(confirmPasswordWatcher);
    super.onStop();
  }

  PasswordFieldWatcher currentPasswordWatcher;
  PasswordFieldWatcher newPasswordWatcher;
  PasswordFieldWatcher confirmPasswordWatcher;

  /**
   * One instance per field. It holds that field and its layout, and reaches the other fields
   * through the fragment to check that the new and confirm passwords match.
   */
  private class PasswordFieldWatcher implements TextWatcher {

    private final AppCompatEditText editText;
    private final TextInputLayout layout;

    PasswordFieldWatcher(AppCompatEditText editText, TextInputLayout layout) {
      this.editText = editText;
      this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      // Reads the whole field instead of the changed span s. Trimming makes whitespace-only input
      // count as empty.
      String string = editText.getText().toString().trim();

      // Errors change only while this field has focus, so text set by code into an unfocused field
      // leaves the errors as they are.
      if (editText.hasFocus()) {

        if (string.isEmpty()) {

          layout.setError(getString(R.string.password_empty));

          // Example: deleting the last character of the new password (count 0) while the confirm
          // field is empty shows "password empty" on the new field and clears any mismatch error
          // on the confirm field.
          if (editText.getId() == R.id.new_password
              && count == 0
              && confirmPasswordEditText.getText().toString().trim().isEmpty()) {

            confirmPasswordLayout.setError(null);
          }
        } else if (editText.getId() == R.id.new_password) {
          // Typing in the new field also updates the confirm field's error. New "abc1" with
          // confirm "abc" marks the confirm field as not matching, and so does any non-empty new
          // password with an empty confirm field.
          String confirmString = confirmPasswordEditText.getText().toString().trim();

          if (!isValidPassword(string)) {
            layout.setError(getString(R.string.password_not_valid));
          } else {
            layout.setError(null);
          }

          if (!string.equals(confirmString)) {
            confirmPasswordLayout.setError(getString(R.string.passwords_do_not_match));
          } else {
            confirmPasswordLayout.setError(null);
          }
        } else if (editText.getId() == R.id.confirm_password) {
          // The match is checked against the trimmed new password, so "abc " and "abc" count as
          // equal.
          String newPassword = newPasswordEditText.getText().toString().trim();

          if (!newPassword.equals(string)) {
            layout.setError(getString(R.string.passwords_do_not_match));
          } else {
            layout.setError(null);
          }
        } else {
          // Only the current password field reaches this branch. Any non-empty text clears its
          // error, including a 403 message from showApiError.
          layout.setError(null);
        }
      }

      // Runs on every change, focused or not, so the button state always follows the latest text.
      validate();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  /**
   * Enables the button only when the current password is non-empty after trimming, both new and
   * confirm pass isValidPassword, and the two are equal. For example, new "abc1" with confirm
   * "abc2" keeps the button disabled.
   */
  void validate() {
    String current = currentPasswordEditText.getText().toString().trim();
    String newPassword = newPasswordEditText.getText().toString().trim();
    String confirmPassword = confirmPasswordEditText.getText().toString().trim();

    if (current.isEmpty()
        || !isValidPassword(newPassword)
        || !isValidPassword(confirmPassword)
        || !confirmPassword.equals(newPassword)) {
      changeButton.setEnabled(false);
    } else {
      // Clears all three inline errors on success, including a server error set by showApiError.
      currentPasswordLayout.setError(null);
      newPasswordLayout.setError(null);
      confirmPasswordLayout.setError(null);
      changeButton.setEnabled(true);
    }
  }
}
