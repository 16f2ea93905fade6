/*
 * Shows a dialog that requests a password reset, protected by a captcha. A loader with id 100
 * supplies the presenter. onLoadFinished attaches this fragment as its view and asks for the first
 * captcha. ValidationWatcher calls validate as the user types, enabling submit only when the
 * captcha answer and, if shown, a valid email are present. The presenter then drives the screen
 * through showLoading, showToast, showFieldError, showCaptchaError and showCaptchaMessage; the
 * last of these dismisses the dialog and calls ResetListener.onResetDone.
 */
package com.prilelia.resume.registration.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.config.EmailValidator;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.presentation.CaptchaView;
import app.presentation.PresenterFactory;
import app.presentation.RegisterView;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.res.DataLoaderCompat;
import app.res.SessionFragment;
import app.res.ValidationWatcher;

public class ForgotPasswordFragment extends SessionFragment implements CaptchaView,
    LoaderManager.LoaderCallbacks<Presenter>, ValidationWatcher.ValidationCallback {

  @BindView(R.id.captcha_progress_bar) ProgressBar captchaProgressBar;
  RegisterView presenter;
  String email;
  ResetListener listener;
  /**
   * Set to true only by newInstance. newInstanceWithEmail leaves it false, so the email field is
   * hidden and the stored email is sent.
   */
  boolean emailVisible;
  /**
   * Set by showCaptcha and sent back with the reset request, together with the typed answer.
   */
  private int captchaId;
  private String captchaToken;
  @BindView(R.id.loading_layout) View loadingLayout;
  @BindView(R.id.submit) AppCompatButton submit;
  @BindView(R.id.reset_link) TypeAppCompatTextView resetLinkView;
  @BindView(R.id.email_layout) TextInputLayout emailLayout;
  @BindView(R.id.email) AppCompatEditText emailView;
  @BindView(R.id.captcha) AppCompatEditText captchaView;
  @BindView(R.id.image) AppCompatImageView captchaImage;
  @BindView(R.id.refresh) AppCompatImageView refresh;
  @BindView(R.id.captcha_layout) View captchaLayout;
  View rootView;

  InputMethodManager inputMethodManager;
  Resources resources;
  TextWatcher textWatcher;
  private Tracker tracker;
  private PrefStore sessionStorage;

  public static ForgotPasswordFragment newInstance(){
    Bundle arguments = new Bundle();
    ForgotPasswordFragment fragment = new ForgotPasswordFragment();
    arguments.putBoolean("arg-is-email-visible", true);
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Puts no visibility flag in the arguments, so getBoolean yields false and the given email is
   * used.
   */
  public static ForgotPasswordFragment newInstanceWithEmail(String email) {
    Bundle arguments = new Bundle();
    arguments.putString("arg-email", email);
    ForgotPasswordFragment fragment = new ForgotPasswordFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Restores the controls after an error. It calls loadCaptcha(true) as the refresh button does, so
   * a fresh captcha is also requested.
   */
  @Override
  public void showToast(String error) {
    setCancelable(true);
    loadingLayout.setVisibility(View.GONE);
    submit.setEnabled(true);
    refresh.setEnabled(true);
    presenter.loadCaptcha(true);
    showMessage(error);
  }

  /**
   * Makes the dialog non-cancelable and blocks submit and refresh while the request runs.
   */
  @Override public void showLoading() {
    setCancelable(false);
    loadingLayout.setVisibility(View.VISIBLE);
    submit.setEnabled(false);
    refresh.setEnabled(false);
  }

  /**
   * Closes the dialog before it notifies the listener.
   */
  @Override public void showCaptchaMessage(String message) {
    setCancelable(true);
    loadingLayout.setVisibility(View.GONE);
    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    dismiss();
    listener.onResetDone();
  }

  /**
   * The id and token are stored before the image loads. Both callbacks hide the spinner and
   * re-enable refresh, and a failed load shows ic_captcha_error. Submit is left to validate.
   */
  @Override public void showCaptcha(Captcha captcha) {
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

  /**
   * Clears the old answer and locks submit and refresh until showCaptcha or showCaptchaError
   * arrives.
   */
  @Override public void refreshCaptcha() {
    captchaProgressBar.setVisibility(View.VISIBLE);
    captchaImage.setImageResource(0);
    captchaView.setText("");
    submit.setEnabled(false);
    refresh.setEnabled(false);
  }

  /**
   * The first captcha load passes false. retry and showToast pass true.
   */
  @Override
  public void onLoadFinished(androidx.loader.content.Loader<Presenter> loader, Presenter presenter) {
    this.presenter = (RegisterView) presenter;

    this.presenter.attachView(this);
    this.presenter.loadCaptcha(false);
  }

  public void showMessage(String message) {
    Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
    View view = snackbar.getView();
    // Converts 24dp to pixels, so at a density of 2.0 the Snackbar gets 48px of padding on each
    // side.
    int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.getDisplayMetrics());
    view.setPaddingRelative(left, 0, left, 0);
    snackbar.show();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initLoader with the same id reuses an existing loader, so the presenter outlives a
    // configuration change.
    getLoaderManager().initLoader(100, null, this);
  }

  /**
   * The host must implement ResetListener, or a ClassCastException is thrown.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ResetListener) {
      listener = (ResetListener) context;
    } else {
      throw new ClassCastException(context + " must implement "
          + ResetListener.class.getSimpleName());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sessionStorage = new SharedPrefStore(getActivity().getApplicationContext());
    tracker = ((Resume) getActivity().getApplication()).getTracker();

    if (getArguments() != null) {
      email = getArguments().getString("arg-email");
      emailVisible = getArguments().getBoolean("arg-is-email-visible");
    }

    // Saved values override the arguments read above.
    if (savedInstanceState != null) {
      email = savedInstanceState.getString("arg-email");
      emailVisible = savedInstanceState.getBoolean("arg-is-email-visible");
    }

    setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
  }

  @Override
  public androidx.loader.content.Loader<Presenter> onCreateLoader(int i, Bundle bundle) {
    // The "forgot" key is passed to PresenterFactory, and onLoadFinished casts the result to
    // RegisterView.
    return new DataLoaderCompat<>(getActivity(), new PresenterFactory(
        RequestFactory.create(AccountRepository.getInstance(),
            UserDataRepository.getInstance(getActivity())), "forgot"));
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
    ButterKnife.bind(this, rootView);

    resources = getActivity().getResources();
    inputMethodManager = (InputMethodManager) getActivity().getSystemService(
        Context.INPUT_METHOD_SERVICE);

    // The text names "your email" when the field is shown, and the passed email otherwise.
    resetLinkView.setText(getString(R.string.password_reset_link_email,
        emailVisible ? "your email" : email));

    if (emailVisible) {
      emailLayout.setVisibility(View.VISIBLE);
    } else {
      emailLayout.setVisibility(View.GONE);
    }

    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    getDialog().setCanceledOnTouchOutside(true);

    return rootView;
  }

  /**
   * Destroys the presenter first, then detaches this view.
   */
  @Override public void onLoaderReset(androidx.loader.content.Loader<Presenter> loader) {
    presenter.destroy();
    presenter.detachView();
  }

  @Override public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Reset Password ", false);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("arg-email", email);
    outState.putBoolean("arg-is-email-visible", emailVisible);
    super.onSaveInstanceState(outState);
  }

  /**
   * The watcher lives from start to stop. validate runs here so submit matches any restored text.
   */
  @Override public void onStart() {
    super.onStart();
    textWatcher = new ValidationWatcher(this);
    captchaView.addTextChangedListener(textWatcher);
    emailView.addTextChangedListener(textWatcher);
    validate();
  }

  @Override public void onStop() {
    captchaView.removeTextChangedListener(textWatcher);
    emailView.removeTextChangedListener(textWatcher);
    super.onStop();
  }

  /**
   * The analytics event is sent on every tap, before the request and whatever its outcome.
   */
  @OnClick(R.id.submit) public void reset(View view) {
    String screenName = "Reset Password";
    String eventAction = "Success";
    String eventCategory = "Login & Register";
    ((Resume) getActivity().getApplication()).sendEvent(eventCategory, screenName, eventAction);

    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    String userCaptcha = captchaView.getText().toString().trim();
    String email = this.emailVisible ? emailView.getText().toString().trim() : this.email;
    presenter.requestPasswordReset(email, captchaId, captchaToken, userCaptcha);
  }

  @OnClick(R.id.refresh) public void retry() {
    presenter.loadCaptcha(true);
  }

  /**
   * Unlocks the form like showToast, but keeps the current captcha.
   */
  @Override public void showFieldError(String error) {
    setCancelable(true);
    loadingLayout.setVisibility(View.GONE);
    submit.setEnabled(true);
    refresh.setEnabled(true);

    showMessage(error);
  }

  /**
   * Example: with emailVisible false and captcha "ab", submit is enabled whatever the email field
   * holds. With emailVisible true, an empty email or one that fails EMAIL_PATTERN after
   * lowercasing disables it.
   */
  @Override public void validate() {
    String captcha = captchaView.getText().toString().trim();
    String email = emailView.getText().toString().trim();

    boolean isEnabled = true;
    if (emailVisible && (TextUtils.isEmpty(email)
        || !EmailValidator.EMAIL_PATTERN.matcher(email.toLowerCase()).matches())) {
      isEnabled = false;
    }

    if (TextUtils.isEmpty(captcha)) {
      isEnabled = false;
    }

    submit.setEnabled(isEnabled);
  }

  /**
   * Re-enables only refresh, so the user can request a new captcha.
   */
  @Override
  public void showCaptchaError() {
    captchaProgressBar.setVisibility(View.INVISIBLE);
    captchaImage.setImageResource(R.drawable.ic_captcha_error);
    refresh.setEnabled(true);
  }

  public interface ResetListener {
    void onResetDone();
  }
}
