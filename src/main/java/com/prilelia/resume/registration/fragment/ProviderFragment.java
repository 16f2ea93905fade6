/*
 * Runs the registration and login flow for one community link: it loads a presenter through a
 * loader, fills a header from the community cover, and swaps child screens (status, login,
 * register, agreement, verification, message, community unavailable) into one container. onCreate
 * fills the link, provider and email or OAuth fields from the arguments set by one of three
 * factory methods. onCreateLoader builds the presenter source from that link, onLoadFinished
 * stores the presenter, and onResume and onPause attach and detach this view. When a cover
 * arrives, showCover draws the header and then picks the first child screen from switchCommunity
 * and provider. Scroll position is reported to the host activity, which must implement
 * ToolbarScrollListener, and child back stack changes refresh the up button.
 */
package com.prilelia.resume.registration.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.repository.RequestFactory;
import app.prefs.SharedPrefStore;
import app.presentation.CoverViewModel;
import app.presentation.ProviderCoverView;
import app.presentation.ResetPasswordView;
import feature.survey.SurveyProvider;

/**
 * Most child-screen methods add their fragment only when none with the same tag is in the child
 * manager, so repeated presenter calls leave a single instance on screen.
 */
public class ProviderFragment extends SessionFragmentBase
  implements LoaderManager.LoaderCallbacks<Presenter>, ProviderCoverView, RegistrationView {

  /**
   * Argument keys written by the factory methods and read back in onCreate.
   */
  private static final String ARG_LINK = "ARG_LINK";
  private static final String ARG_PROVIDER = "ARG_PROVIDER";
  private static final String ARG_EMAIL = "ARG_EMAIL";
  private static final String ARG_CODE = "ARG_CODE";
  private static final String ARG_STATE = "ARG_STATE";
  private static final String ARG_REDIRECT_URI = "ARG_REDIRECT_URI";
  private static final String ARG_SWITCH_COMMUNITY = "ARG_SWITCH_COMMUNITY";

  /**
   * Identifies this fragment's presenter loader, so initLoader reconnects to an existing loader
   * with this ID instead of creating a new presenter.
   */
  private static final int PRESENTER_LOADER_ID = 7324;

  @BindView(R.id.community_logo)
  AppCompatImageView communityLogoView;

  @BindView(R.id.default_community_logo)
  AppCompatImageView defaultCommunityLogoView;

  @BindView(R.id.logo_background)
  View logoBackground;

  @BindView(R.id.community_name)
  TypeAppCompatTextView communityNameView;

  @BindView(R.id.scroll_view)
  NestedScrollView scrollView;

  /**
   * Assigned only in onLoadFinished; onResume, onPause, onLoaderReset and reloadPresenter all
   * dereference it.
   */
  ResetPasswordView presenter;

  /**
   * Kept as the Snackbar anchor for showToast.
   */
  View rootView;

  private Picasso picasso;
  private SharedPrefStore storage;
  private String link;
  private String provider;
  private String email;
  /**
   * True for the email and OAuth instances and false for the link instance; it picks showCover's
   * routing branch and decides whether onLoadFinished calls switchCommunity.
   */
  private boolean switchCommunity;
  private String code;
  private String state;
  private String redirectUri;
  private ToolbarScrollListener listener;
  private CoverViewModel viewModel;
  /**
   * Held in a field so that the same listener object registered in onCreate can be removed in
   * onDestroy.
   */
  private FragmentManager.OnBackStackChangedListener backStackListener = (this::updateUpButton);
  private Tracker tracker;

  /**
   * Email entry point; code, state and redirectUri are not set, so onCreate reads them as null,
   * and provider "email" makes showCover open the email status screen.
   */
  public static ProviderFragment newEmailInstance(String link, String provider, String email) {

    Bundle bundle = new Bundle();
    bundle.putString(ARG_LINK, link);
    bundle.putString(ARG_PROVIDER, provider);
    bundle.putString(ARG_EMAIL, email);
    bundle.putBoolean(ARG_SWITCH_COMMUNITY, true);
    ProviderFragment fragment = new ProviderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * OAuth entry point; unless provider is "email", showCover routes to showOAuthStatus and
   * onLoadFinished asks the presenter to switch community using state.
   */
  public static ProviderFragment newOAuthInstance(String provider, String link, String code,
    String state, String redirectUri) {

    Bundle bundle = new Bundle();
    bundle.putString(ARG_PROVIDER, provider);
    bundle.putString(ARG_LINK, link);
    bundle.putString(ARG_CODE, code);
    bundle.putString(ARG_STATE, state);
    bundle.putString(ARG_REDIRECT_URI, redirectUri);
    bundle.putBoolean(ARG_SWITCH_COMMUNITY, true);
    ProviderFragment fragment = new ProviderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  // Shows the up button while either back stack holds more than one entry.
  private void updateUpButton() {

    // Example: with one activity back stack entry and one child entry after the first status
    // screen, the up button stays hidden; pushing the login screen makes the child count 2 and
    // shows it.
    int nestedBackStackCount = getChildFragmentManager()
      .getBackStackEntryCount();
    int backStackCount = getFragmentManager()
      .getBackStackEntryCount();
    // The host is cast to AppCompatActivity; the support action bar may be absent, hence the null
    // check.
    ActionBar app = ((AppCompatActivity) getActivity())
      .getSupportActionBar();
    if (app != null) {
      app.setDisplayHomeAsUpEnabled(backStackCount > 1 || nestedBackStackCount > 1);
    }
  }

  // Tells the host once the content has scrolled past three quarters of the header height.
  private void onScrollChanged(int toolbarHeight, NestedScrollView view, int x, int y, int oldx,
    int oldy) {
    // Multiplying before dividing keeps integer precision; with a 200 px header the threshold is
    // 150, so y = 151 reports true and y = 150 reports false.
    listener.onHeaderScrolled(y > (toolbarHeight * 3) / 4);
  }

  /**
   * Retry action handed to the activity's no-connection message; it asks the presenter to load the
   * cover again.
   */
  private void reloadPresenter() {

    presenter.loadCover();
  }

  /**
   * Link-only entry point: no provider is set and switchCommunity stays false, so showCover shows
   * the link status screen; a null link falls back to the stored one in onCreate.
   */
  public static ProviderFragment newLinkInstance(String link) {
    Bundle bundle = new Bundle();
    bundle.putString(ARG_LINK, link);
    ProviderFragment fragment = new ProviderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void hideProgress() {
    ((RegistrationActivity) getActivity()).setLoading(false);
  }

  /**
   * Stores the presenter for attach and detach. For switch-community instances other than email it
   * starts the switch with the OAuth state; both factories that set switchCommunity also set
   * provider, which equals needs to be non-null.
   */
  @Override public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    presenter = (ResetPasswordView) data;
    if (switchCommunity && !provider.equals("email")) {
      presenter.switchCommunity(state);
    }
  }

  /**
   * Status screen for the link entry point; the zero animation ids leave enter and pop-exit
   * unanimated while the old screen slides out left and a popped screen slides back in.
   */
  public void showStatus(String link) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment fragment = childFragmentManager.findFragmentByTag("STATUS_FRAGMENT");
    if (fragment == null) {
      StatusFragment statusFragment = StatusFragment.newLinkInstance(link);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(0, R.anim.slide_out_left, R.anim.slide_in_left, 0);
      transaction.replace(R.id.fragment_container, statusFragment, "STATUS_FRAGMENT")
        .addToBackStack("STATUS_FRAGMENT")
        .commit();
    }
  }

  /**
   * The two-argument animation call sets only enter and exit fades, so popping this screen plays
   * no animation.
   */
  public void showEmailStatus(String provider, String code, String email) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment statusFragment = childFragmentManager.findFragmentByTag("STATUS_FRAGMENT");
    if (statusFragment == null) {
      StatusFragment fragment = StatusFragment.newSwitchCommunityInstance(provider, code, email);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
      transaction.replace(R.id.fragment_container, fragment, "STATUS_FRAGMENT")
        .addToBackStack("STATUS_FRAGMENT")
        .commit();
    }
  }

  /**
   * Shares the "STATUS_FRAGMENT" tag with showStatus and showEmailStatus, so none of the three
   * adds a second status screen while one is present.
   */
  public void showOAuthStatus(String provider, String link, String code, String state,
    String redirectUri) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment statusFragment = childFragmentManager.findFragmentByTag("STATUS_FRAGMENT");
    if (statusFragment == null) {
      StatusFragment fragment =
        StatusFragment.newOAuthInstance(provider, link, code, state, redirectUri);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
      transaction.replace(R.id.fragment_container, fragment, "STATUS_FRAGMENT")
        .addToBackStack("STATUS_FRAGMENT")
        .commit();
    }
  }

  @Override public void showProgress() {
    ((RegistrationActivity) getActivity()).setLoading(true);
  }

  /**
   * The screen view is sent to analytics on every call, even when the tag check then skips adding
   * the screen.
   */
  @Override public void showCommunityUnavailable() {
    ((Resume) (getActivity().getApplication())).sendScreenView("Login & Register: Community Not Enabled",false);
    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment fragment = childFragmentManager.findFragmentByTag("COMMUNITY_UNAVAILABLE_FRAGMENT");
    if (fragment == null) {
      CommunityUnavailableFragment communityUnavailableFragment =
        CommunityUnavailableFragment.newInstance();
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, communityUnavailableFragment,
        "COMMUNITY_UNAVAILABLE_FRAGMENT")
        .addToBackStack("COMMUNITY_UNAVAILABLE_FRAGMENT")
        .commit();
    }
  }

  /**
   * Passes every OAuth value and the registration status on to the community selection screen.
   */
  @Override
  public void showSelectCommunity(String provider, String link, String code, String state,
    RegistrationStatus registrationStatus) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment consentFragment = childFragmentManager.findFragmentByTag("SELECT_COMMUNITY_FRAGMENT");
    if (consentFragment == null) {
      SelectCommunityFragment selectCommunityFragment =
        SelectCommunityFragment.newInstance(provider, link, code, state, registrationStatus);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, selectCommunityFragment, "SELECT_COMMUNITY_FRAGMENT")
        .addToBackStack("SELECT_COMMUNITY_FRAGMENT")
        .commit();
    }
  }

  /**
   * "AGREEMENT_ACCEPTED" serves as both the lookup tag and the back stack name.
   */
  @Override public void showAgreement() {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment fragment = childFragmentManager.findFragmentByTag("AGREEMENT_ACCEPTED");
    if (fragment == null) {
      AgreementFragment agreementFragment = AgreementFragment.newInstance();
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, agreementFragment, "AGREEMENT_ACCEPTED")
        .addToBackStack("AGREEMENT_ACCEPTED")
        .commit();
    }
  }

  @Override
  public void showRegister(String link, Community community,
    RegistrationStatus registrationStatus) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    // showRegisterWithRedirect uses the same "REGISTER_FRAGMENT" tag, so whichever of the two runs
    // first decides which RegisterFragment is shown.
    Fragment retrieveFragment = childFragmentManager.findFragmentByTag("REGISTER_FRAGMENT");
    if (retrieveFragment == null) {
      RegisterFragment registerFragment =
        RegisterFragment.newInstance(link, community, registrationStatus);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, registerFragment, "REGISTER_FRAGMENT")
        .addToBackStack("REGISTER_FRAGMENT")
        .commit();
    }
  }

  /**
   * Verification screen built around the address the email was sent to.
   */
  @Override public void onEmailSent(String email) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment retrieveFragment = childFragmentManager.findFragmentByTag("VERIFICATION_FRAGMENT");
    if (retrieveFragment == null) {
      VerificationFragment verificationFragment = VerificationFragment.newInstance(email);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, verificationFragment, "VERIFICATION_FRAGMENT")
        .addToBackStack("VERIFICATION_FRAGMENT")
        .commit();
    }
  }

  /**
   * Delegates to the activity, giving reloadPresenter as the retry action.
   */
  @Override public void showMessage(String message) {
    ((RegistrationActivity) getActivity()).showNoConnection(message, this::reloadPresenter);
  }

  /**
   * Needs rootView, so it only works after onCreateView has run.
   */
  @Override public void showToast(String message) {
    Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
  }

  @Override public void showMessageScreen(String message) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment retrieveFragment = childFragmentManager.findFragmentByTag("MESSAGE_FRAGMENT");
    if (retrieveFragment == null) {
      MessageFragment messageFragment = MessageFragment.newInstance(message);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, messageFragment, "MESSAGE_FRAGMENT")
        .addToBackStack("MESSAGE_FRAGMENT")
        .commit();
    }
  }

  /**
   * A dialog with no tag check, so each call shows a new dialog.
   */
  @Override public void showForgotPassword(String email) {
    ForgotPasswordFragment newInstance = ForgotPasswordFragment.newInstanceWithEmail(email);
    newInstance.show(getChildFragmentManager(), "FORGOT_PASSWORD_FRAGMENT");
  }

  /**
   * Started here, after onCreate has set link, because onCreateLoader reads this.link.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getLoaderManager().initLoader(PRESENTER_LOADER_ID, null, this);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Fails at attach time when the host lacks the interface, since onScrollChanged calls listener
    // without a null check.
    if (!(context instanceof ProviderFragment.ToolbarScrollListener)) {
      throw new ClassCastException(context
        + " must implement "
        + ProviderFragment.ToolbarScrollListener.class.getSimpleName());
    }
    listener = (ProviderFragment.ToolbarScrollListener) context;
  }

  /**
   * Arguments are read before the stored fallback, so an explicit link always wins over the saved
   * one.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    Bundle arguments = getArguments();
    if (arguments != null) {
      link = arguments.getString(ARG_LINK);
      provider = arguments.getString(ARG_PROVIDER);
      email = arguments.getString(ARG_EMAIL);
      code = getArguments().getString(ARG_CODE);
      state = getArguments().getString(ARG_STATE);
      redirectUri = getArguments().getString(ARG_REDIRECT_URI);
      switchCommunity = arguments.getBoolean(ARG_SWITCH_COMMUNITY);
    }
    storage = new SharedPrefStore(getActivity().getApplicationContext());
    // Example: an OAuth instance created with a null link uses the value saved under "link" in
    // shared preferences.
    if (this.link == null) {
      link = storage.getString("link");
    }
    picasso = Picasso.with(getActivity());
    // Registered once per fragment instance and removed in onDestroy.
    getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
    // The view model is scoped to this fragment and receives each cover in showCover.
    viewModel = ViewModelProviders.of(this)
      .get(CoverViewModel.class);
  }

  /**
   * id and args are ignored because only one loader exists; the local named link wraps the link
   * and a request factory, and DataLoaderCompat turns it into the Presenter.
   */
  @Override public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    SurveyProvider link = new SurveyProvider(this.link, RequestFactory.create(AccountRepository.getInstance(),
      UserDataRepository.getInstance(getActivity())));
    return new DataLoaderCompat<>(getActivity(), link);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself.
    rootView = inflater.inflate(R.layout.fragment_provider, container, false);
    ButterKnife.bind(this, rootView);
    // Header height is read once and captured by the scroll lambda below.
    int maxHeight = getActivity().getResources()
      .getDimensionPixelSize(R.dimen.login_header_height);
    // The cast picks NestedScrollView's own listener type, since setOnScrollChangeListener also
    // accepts View.OnScrollChangeListener and a bare lambda would be ambiguous.
    scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
      (v, x, y, oldx, oldy) -> onScrollChanged(maxHeight, v, x, y, oldx, oldy));
    return rootView;
  }

  @Override public void onDestroy() {
    // Removed before super so that the listener matches the one added in onCreate.
    getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
    super.onDestroy();
  }

  @Override public void onLoaderReset(Loader<Presenter> loader) {
    // Releases the presenter when the loader is reset.
    presenter.destroy();
  }

  @Override public void onPause() {
    // Detach happens before super here and attach after super in onResume, so the presenter only
    // holds this view while the fragment is resumed.
    presenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.attachView(this);
  }

  @Override public void showCover(ProviderCover cover) {
    // The cover is published first, then the header is drawn: the "default" link shows a local
    // icon and hides the background and name, any other link loads its logo and name.
    viewModel.publishCover(cover);
    Community community = cover.getCommunity();
    if (community.getCommunityLink()
      .equals("default")) {
      defaultCommunityLogoView.setImageResource(R.drawable.ic_login);
      logoBackground.setVisibility(View.INVISIBLE);
      communityNameView.setVisibility(View.GONE);
    } else {
      logoBackground.setVisibility(View.VISIBLE);
      picasso.load(community.getLogoUrl())
        .into(communityLogoView);
      communityNameView.setVisibility(View.VISIBLE);
      communityNameView.setText(community.getCommunityName());
    }
    if (switchCommunity) {
      // A non-empty child stack means a flow screen is already showing (for example, after a
      // reload), so routing stops and does not restart the status screen.
      if (getChildFragmentManager().getBackStackEntryCount() > 0) {
        return;
      }
      // provider "email" opens the email status screen; any other provider takes the OAuth branch
      // with code, state and redirectUri.
      if (provider.equals("email")) {
        showEmailStatus(provider, link, email);
      } else {
        showOAuthStatus(provider, link, code, state, redirectUri);
      }
    } else {
      // Link entry point; repeat covers are absorbed by the "STATUS_FRAGMENT" tag check in
      // showStatus.
      showStatus(link);
    }
  }

  /**
   * Shares the "REGISTER_FRAGMENT" tag with showRegister, so only one register screen is added,
   * and whichever method runs first supplies it.
   */
  @Override public void showRegisterWithRedirect(String link, Community community, String provider,
    String code, String state, RegistrationStatus registrationStatus) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment consentFragment = childFragmentManager.findFragmentByTag("REGISTER_FRAGMENT");
    if (consentFragment == null) {
      RegisterFragment registerFragment =
        RegisterFragment.newInstanceWithRedirect(link, community, provider, code, state,
          registrationStatus);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, registerFragment, "REGISTER_FRAGMENT")
        .addToBackStack("REGISTER_FRAGMENT")
        .commit();
    }
  }

  /**
   * Login screen for the link, with the fields the user must fill.
   */
  @Override public void showLogin(String link, String[] requiredFields) {

    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment retrieveFragment = childFragmentManager.findFragmentByTag("LOGIN_FRAGMENT");
    if (retrieveFragment == null) {
      LoginFragment loginFragment = LoginFragment.newInstance(link, requiredFields);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
      transaction.replace(R.id.fragment_container, loginFragment, "LOGIN_FRAGMENT")
        .addToBackStack("LOGIN_FRAGMENT")
        .commit();
    }
  }

  /**
   * The host activity must implement this; the flag is true once the header has scrolled past the
   * threshold.
   */
  public interface ToolbarScrollListener {
    void onHeaderScrolled(boolean scrolled);
  }

  /**
   * Does nothing; the activity's loading state is driven by showProgress and hideProgress.
   */
  @Override
  public void showLoading() {
  }
}
