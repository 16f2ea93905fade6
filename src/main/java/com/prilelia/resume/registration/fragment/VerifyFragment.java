/*
 * Final screen of an email-verification link: it takes a verification id and token, gets a
 * VerifyEmailPresenter through a loader, and shows what the presenter reports through the
 * VerificationStatusView callbacks. The loader starts in onActivityCreated and its result lands in
 * presenter, which onResume attaches and onPause detaches, so the presenter must arrive before the
 * first resume. Clicking submit either asks which account to continue with, when SharedPrefStore
 * already holds a login, or saves the verified email and restarts at the splash screen.
 */
package com.prilelia.resume.registration.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.data.model.model.VerifyStatus;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.presentation.PresenterFactory;
import app.presentation.VerificationStatusView;
import app.presentation.VerifyEmailPresenter;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;

public class VerifyFragment extends SessionFragmentBase implements
    LoaderManager.LoaderCallbacks<Presenter>,
    VerificationStatusView,
    View.OnClickListener {

  /**
   * Filled by VerifyFragment_ViewBinding when onCreateView calls ButterKnife.bind, which is why
   * these fields are not private.
   */
  @BindView(R.id.status_view) TypeAppCompatTextView statusView;
  @BindView(R.id.submit) TypeAppCompatButton submit;
  /**
   * Id and token of the link being verified. Both are set from arguments, overridden by saved
   * state, and passed unchanged to every presenter.verify call.
   */
  String verificationId;
  String verificationToken;
  private SharedPrefStore preferences;
  View rootView;
  VerifyEmailPresenter presenter;
  private Tracker tracker;


  /**
   * Stays empty until showVerifyStatus supplies the verified address. onClick and
   * saveEmailAndContinue store it as user_email, and it survives recreation through
   * onSaveInstanceState.
   */
  private String email = "";

  public VerifyFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    // Saved state is read after the arguments, so after recreation it wins over the values
    // newInstance put under the same keys.
    if (getArguments() != null) {
      verificationId = getArguments().getString("VERIFICATION_ID");
      verificationToken = getArguments().getString("VERIFICATION_TOKEN");
    }
    if (null != savedInstanceState) {
      verificationId = savedInstanceState.getString("VERIFICATION_ID");
      verificationToken = savedInstanceState.getString("VERIFICATION_TOKEN");
      email = savedInstanceState.getString("EMAIL");
    }
    preferences = new SharedPrefStore(getActivity().getApplicationContext());
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // With a fixed id, LoaderManager hands back the existing loader after a configuration change
    // instead of creating another one.
    getLoaderManager().initLoader(3927, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_verify, container, false);
    ButterKnife.bind(this, rootView);
    submit.setOnClickListener(this);
    return rootView;
  }

  @Override public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    RequestFactory requestFactory = RequestFactory.create(
        AccountRepository.getInstance(),
        UserDataRepository.getInstance(getActivity()));
    return new DataLoaderCompat<>(getActivity(), new PresenterFactory(requestFactory, "verify"));
  }

  @Override public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    presenter = (VerifyEmailPresenter) data;
  }

  /**
   * Destroys the presenter once the loader is torn down, so the presenter must not be used after
   * this.
   */
  @Override public void onLoaderReset(Loader<Presenter> loader) {
    presenter.destroy();
  }

  /**
   * Paired with attachView in onResume; both assume onLoadFinished has already set presenter.
   */
  @Override public void onPause() {
    presenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView(
        "Login & Register: Verification Completed", false);
    presenter.attachView(this);
  }

  /**
   * Stops loading and gives the activity's no-connection UI a retry action that reruns verify with
   * the same id and token.
   */
  @Override public void showMessage(String message) {
    ((RegistrationActivity) getActivity()).setLoading(false);
    final VerifyFragment instance = this;
    ((RegistrationActivity) getActivity()).showNoConnection(message, () -> instance.retryVerification());
  }

  @Override public void showToast(String toastMessage) {
    TransitionManager.beginDelayedTransition((ViewGroup) rootView);
    ((RegistrationActivity) getActivity()).setLoading(false);
    Snackbar.make(rootView, toastMessage, Snackbar.LENGTH_SHORT).show();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("VERIFICATION_ID", verificationId);
    outState.putString("VERIFICATION_TOKEN", verificationToken);
    outState.putString("EMAIL", email);
    super.onSaveInstanceState(outState);
  }

  private void retryVerification() {
    presenter.verify(verificationId, verificationToken);
  }

  /**
   * Hides the status text and button while loading. showVerifyStatus and onVerifyFailure make them
   * visible again.
   */
  @Override public void showLoading() {
    TransitionManager.beginDelayedTransition((ViewGroup) rootView);
    ((RegistrationActivity) getActivity()).setLoading(true);
    submit.setVisibility(View.GONE);
    statusView.setVisibility(View.GONE);
  }

  @Override public void onReady(Context context) {
    openSplashScreen(context);
  }

  /**
   * Keeps the status and button hidden and leaves loading on, then calls verify again with the
   * stored id and token.
   */
  @Override public void onVerifySuccess() {
    statusView.setVisibility(View.GONE);
    submit.setVisibility(View.GONE);
    presenter.verify(verificationId, verificationToken);
  }

  @Override public void onVerifyFailure() {
    TransitionManager.beginDelayedTransition((ViewGroup) rootView);
    ((RegistrationActivity) getActivity()).setLoading(false);
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(R.string.verify_link_expired);
    submit.setVisibility(View.VISIBLE);
    submit.setText(R.string.continue_string);
  }

  /**
   * Records the email for onClick, then chooses the text by isApproved: true shows email_verified,
   * false shows email_verified_but_not_approved.
   */
  @Override public void showVerifyStatus(VerifyStatus verifyStatus) {
    email = verifyStatus.getEmail();
    TransitionManager.beginDelayedTransition((ViewGroup) rootView);
    ((RegistrationActivity) getActivity()).setLoading(false);
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(
        verifyStatus.isApproved() ? R.string.email_verified : R.string.email_verified_but_not_approved);
    submit.setVisibility(View.VISIBLE);
    submit.setText(R.string.continue_string);
  }

  /**
   * Creating a new instance of VerifyFragment.
   *
   * @return a new instance of VerifyFragment class
   */
  public static VerifyFragment newInstance(String verificationId, String verificationToken) {
    VerifyFragment fragment = new VerifyFragment();
    Bundle args = new Bundle();
    args.putString("VERIFICATION_ID", verificationId);
    args.putString("VERIFICATION_TOKEN", verificationToken);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * With the stored login flag set, a confirm dialog offers to continue as the stored user_email.
   * The tag check skips the dialog if one tagged user_choice is already showing, for example after
   * a second tap. Without the flag, the verified email becomes user_email before the splash screen
   * opens.
   */
  @Override public void onClick(View v) {
    if (preferences.getBoolean("login")) {
      String email = preferences.getString("user_email");
      if (getFragmentManager().findFragmentByTag("user_choice") == null) {
        ConfirmDialogFragment.newInstance(getString(R.string.already_logged_in_continue_as, email),
            getString(R.string.continue_string), getString(R.string.new_user))
            .show(getFragmentManager(), "user_choice");
      }
    } else {
      preferences.putString("user_email", email);
      openSplashScreen(getActivity());
    }
  }

  /**
   * Saves the verified email as user_email before startSessionCheck from SessionFragmentBase runs.
   */
  public void saveEmailAndContinue() {
    preferences.putString("user_email", email);
    startSessionCheck();
  }

  public void navigateToSplashScreen() {
    openSplashScreen(getActivity());
  }

  /**
   * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing SplashScreen in the task and
   * brings it forward, dropping those screens from the back stack.
   */
  private void openSplashScreen(Context context) {
    Intent i = new Intent(context, SplashScreen.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(i);
  }
}
