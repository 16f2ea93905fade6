/*
 * Tells the user that a verification link went to an address and lets them resend it. A loader
 * supplies a VerificationLinkPresenter, which stays attached from onLoadFinished until the loader
 * resets. Resend goes to the presenter; its replies end the activity's loading state and re-enable
 * the button, and a completed send also returns to the previous screen.
 */
package com.prilelia.resume.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.repository.RequestFactory;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.presentation.PresenterFactory;
import app.presentation.VerificationLinkPresenter;
import app.presentation.VerificationLinkView;

public class VerificationFragment extends SessionFragmentBase
        implements VerificationLinkView,
        LoaderManager.LoaderCallbacks<Presenter> {

 @BindView(R.id.email)
 TypeAppCompatTextView emailView;

  @BindView(R.id.submit)
  TypeAppCompatButton submit;

  View rootView;

  VerificationLinkPresenter presenter;

  private SharedPrefStore prefs;
  private Tracker tracker;

  /**
   * From the "arg-email" argument; a saved state replaces it on recreation.
   */
  private String email;

  public VerificationFragment() {
  }

  public static VerificationFragment newInstance(String email) {

    VerificationFragment verificationFragment = new VerificationFragment();

    Bundle args = new Bundle();
    args.putString("arg-email", email);

    verificationFragment.setArguments(args);

    return verificationFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = new SharedPrefStore(getActivity().getApplicationContext());
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    if (getArguments() != null) {
      email = getArguments().getString("arg-email");
    }
    if (savedInstanceState != null) {
      email = savedInstanceState.getString("arg-email");
    }
    // Creating the loader in onCreate connects the presenter as soon as the load finishes, apart
    // from the resume and pause cycle.
    getLoaderManager().initLoader(104, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_verification, container, false);
    ButterKnife.bind(this, rootView);
    // Joins the verification_sent text and the address with one space between them.
    String emailText = String.format("%s %s", getString(R.string.verification_sent), email);
    emailView.setText(emailText);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    return rootView;
  }

  @Override
  public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    // The factory tag "verification" must produce a VerificationLinkPresenter, because
    // onLoadFinished casts to that type.
    return new DataLoaderCompat<Presenter>(getActivity(),
            new PresenterFactory(RequestFactory.create(AccountRepository.getInstance(),
                    UserDataRepository.getInstance(getActivity())), "verification"));
  }

  @Override
  public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    presenter = (VerificationLinkPresenter) data;
    presenter.attachView(this);
  }

  @Override
  public void onLoaderReset(Loader<Presenter> loader) {
    // The presenter is destroyed and then detached from this view.
    presenter.destroy();
    presenter.detachView();
  }

  @Override
  public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Verification Pending", false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("arg-email", email);
    super.onSaveInstanceState(outState);
  }

  void showSnackbar(int message) {
    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
  }

  public void showMessage(String message) {
    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
  }

  @OnClick(R.id.submit)
  public void sendVerificationLink() {
    ((Resume) getActivity().getApplication()).sendEvent("Login & Register",
            "Resend Verification Link",
            "Success");
    // The send is reported to analytics before the presenter actually sends.
    presenter.sendVerificationLink(email);
  }

  /**
   * Starts the loading state and disables resend. showToast or setLinkSent
   * undo both.
   */
  @Override
  public void showLoading() {
    ((RegistrationActivity) getActivity()).setLoading(true);
    submit.setEnabled(false);
  }

  @Override
  public void showToast(String message) {
    ((RegistrationActivity) getActivity()).setLoading(false);
    submit.setEnabled(true);
    showMessage(message);
  }

  @Override
  public void setLinkSent(boolean isSent) {
    ((RegistrationActivity) getActivity()).setLoading(false);
    submit.setEnabled(true);
    // isSent only picks the message; the fragment goes back whether or not the send succeeded.
    showSnackbar(isSent ? R.string.verification_link_sent : R.string.verification_link_failed);
    getActivity().onBackPressed();
  }
}
