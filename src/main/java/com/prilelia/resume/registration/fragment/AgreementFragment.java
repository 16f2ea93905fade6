/*
 * Shows an agreement during registration and reports the user's choice to the host activity.
 * onCreate reads the stored access token and starts loader 200, whose DataLoaderCompat wraps a
 * PresenterFactory keyed 'agreement_show'; the presenter arrives in onLoadFinished. onResume
 * attaches this fragment and asks for the agreement, which comes back through the AgreementView
 * callbacks, and onPause detaches it. The buttons send tracking keys to the presenter. When
 * showAgreementUrl is called, the fragment either starts a session check after a decline or
 * finishes the activity with account data.
 */
package com.prilelia.resume.registration.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.repository.RequestFactory;

import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.data.model.model.Agreement;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;

import app.data.local.UserDataRepository;

import app.prefs.SharedPrefStore;

import app.account.AccountRepository;

import app.res.SessionFragmentBase;
import app.res.DataLoaderCompat;

import app.presentation.AgreementView;
import app.presentation.CoverDetailView;
import app.presentation.PresenterFactory;

import app.mvp.Presenter;

import html.HtmlFormatter;

public class AgreementFragment extends SessionFragmentBase implements AgreementView,
    LoaderManager.LoaderCallbacks<Presenter> {

  @BindView(R.id.agreement_title) AppCompatTextView agreementTitle;
  @BindView(R.id.agreement_text) AppCompatTextView agreementText;
  @BindView(R.id.agreement_accept) TypeAppCompatButton agreementAccept;
  @BindView(R.id.agreement_decline) TypeAppCompatButton agreementDecline;
  @BindView(R.id.loading_layout) FrameLayout loadingLayout;
  @BindView(R.id.agreement_layout) LinearLayout agreementLayout;

  InputMethodManager inputMethodManager;
  CoverDetailView presenter;
  SharedPrefStore prefs;
  View rootView;

  private String accessToken;

  private RegistrationView registrationView;

  /**
   * Set only by the decline button and never reset; it selects the branch taken in
   * showAgreementUrl.
   */
  private boolean declined = false;

  public static AgreementFragment newInstance() {
    AgreementFragment agreementFragment = new AgreementFragment();
    agreementFragment.setArguments(new Bundle());
    return agreementFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    prefs = new SharedPrefStore(getActivity().getApplicationContext());
    // Must be read before initLoader, which can call onCreateLoader immediately, so the
    // AccountRepository receives the token.
    accessToken = prefs.getString("access_token");

    // On a configuration change an existing loader with id 200 is reused, so onCreateLoader is not
    // called again.
    getLoaderManager().initLoader(200, null, this);

    attachRegistrationView(getParentFragment());
  }

  private void attachRegistrationView(Fragment parentFragment) {
    // A null parent also fails this check, so the fragment must be a child of a fragment
    // implementing RegistrationView; the message then reads 'null must implement
    // RegistrationView'.
    if (!(parentFragment instanceof RegistrationView)) {
      throw new ClassCastException(parentFragment + " must implement " +
          RegistrationView.class.getSimpleName());
    }

    registrationView = (RegistrationView) parentFragment;
  }

  @Override
  public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    AccountRepository repository = new AccountRepository(accessToken);
    UserDataRepository localRepository =
        UserDataRepository.getInstance(getActivity());

    RequestFactory requestFactory = new RequestFactory(repository,
        localRepository);
    return new DataLoaderCompat<>(getActivity(),
        new PresenterFactory(requestFactory, "agreement_show"));
  }

  @Override
  public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    // The cast needs the factory to produce a CoverDetailView for this key; the field stays null
    // until this runs, and onResume and both click handlers dereference it.
    presenter = (CoverDetailView) data;
  }

  @Override
  public void onLoaderReset(Loader<Presenter> loader) {
    if (presenter != null) {
      // The presenter is destroyed, but the field keeps its reference.
      presenter.destroy();
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_agreement, container, false);
    ButterKnife.bind(this, rootView);

    inputMethodManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Asks the window to keep the soft keyboard hidden while this screen is shown.
    getActivity().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    return rootView;
  }

  /**
   * Every overridden view callback sets the loading state on the host, so that activity must be a
   * RegistrationActivity for the casts to succeed.
   */
  @Override
  public void showAgreement(Agreement agreement) {
    ((RegistrationActivity) getActivity()).setLoading(false);

    HtmlFormatter f = HtmlFormatter.getInstance(getContext());
    Spanned agreementContent = f.fromHtml(agreement.getContent());
    Spanned title = f.fromHtml(agreement.getTitle());
    agreementTitle.setText(title);
    agreementText.setText(agreementContent);

    // The layout is shown only after both texts are set.
    agreementLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void showAgreementError(String errorMessage) {
    ((RegistrationActivity) getActivity()).setLoading(false);

    showMessage(errorMessage);
  }

  @Override
  public void showToast(String message) {
    ((RegistrationActivity) getActivity()).setLoading(false);

    showMessage(message);
  }

  @Override
  public void showLoading() {
    ((RegistrationActivity) getActivity()).setLoading(true);
  }

  @Override
  public void showAgreementUrl(String url) {
    ((RegistrationActivity) getActivity()).setLoading(false);

    // After a decline, no activity result is set here; the inherited startSessionCheck takes over.
    if (declined) {
      startSessionCheck();
    } else {
      // On acceptance the login flag is stored, and the activity finishes with RESULT_OK and a
      // bundle in AccountManager's keys: name from the stored user_email, type
      // 'com.prilelia.resume', token read in onCreate.
      prefs.putBoolean("login", true);
      String userEmail = prefs.getString("user_email");

      Bundle result = new Bundle();
      result.putString(AccountManager.KEY_ACCOUNT_NAME, userEmail);
      result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.prilelia.resume");
      result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);

      Intent intent = new Intent();
      intent.putExtras(result);
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    }
  }

  public void showMessage(String message) {
    // rootView anchors the Snackbar, so onCreateView must have run before any message is shown.
    Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
            .show();
  }

  @OnClick(R.id.agreement_accept)
  void onAgreementAcceptanceClick () {
    presenter.trackAgreementClick("jump_page_accept_btn");
  }

  @OnClick(R.id.agreement_decline)
  void onAgreementDeclineClick () {
    // Set before tracking, so a later showAgreementUrl call sees the decline.
    declined = true;
    presenter.trackAgreementClick("jump_page_decline_btn");
  }

  @Override
  public void onResume() {
    super.onResume();
    // presenter must already have arrived from the loader. It is attached before loadAgreement so
    // the resulting callbacks reach this fragment.
    presenter.attachView(this);
    presenter.loadAgreement();
  }

  @Override
  public void onPause() {
    // Undoes the attachView from onResume, before super.onPause runs.
    presenter.detachView();
    super.onPause();
  }
}
