/*
 * Offers a user arriving through a sign-in provider the choice of registering as a member of the
 * community their RegistrationStatus allows, or as a standard user. The provider, code, state,
 * redirect URI and status come from newInstance arguments or from saved state. onCreate derives
 * the community link and name and the user's first name, and onCreateView puts them into the
 * greeting and detail text. The community button goes to
 * RegistrationActivity.showNewProviderWithDetails. The standard button goes to the parent
 * fragment's showRegisterWithRedirect with Community.DEFAULT.
 */
package com.prilelia.resume.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.prefs.SharedPrefStore;

import java.util.Locale;

public class SelectCommunityFragment extends Fragment implements View.OnClickListener {
  /**
   * Passed through unchanged to whichever registration path the user picks.
   */
  private String provider, authCode, authState, redirectUri;
  /**
   * Derived in onCreate from registrationStatus and not saved themselves; after recreation they
   * are recomputed from the saved status.
   */
  private String communityLink, communityName, userFirstName;
  RegistrationStatus registrationStatus;
  @BindView(R.id.greetingView) TypeAppCompatTextView greetingView;
  @BindView(R.id.detailView) TypeAppCompatTextView detailView;
  @BindView(R.id.optional_community) TypeAppCompatButton optionalCommunity;
  @BindView(R.id.default_community) TypeAppCompatButton defaultCommunity;
  /**
   * The parent fragment, set in onCreate; it must implement RegistrationView.
   */
  private RegistrationView listener;
  private Tracker tracker;
  private SharedPrefStore preferences;
  Community community;

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   *
   * @return A new instance of fragment SelectCommunityFragment.
   */
  public static SelectCommunityFragment newInstance(String provider, String code, String state,
      String redirectUri, RegistrationStatus registrationStatus) {
    // These keys must match those read in onCreate and written in onSaveInstanceState.
    Bundle args = new Bundle();
    args.putString("arg-provider", provider);
    args.putString("arg-code", code);
    args.putString("arg-state", state);
    args.putString("arg-redirect-uri", redirectUri);
    args.putParcelable("arg-registration-status", registrationStatus);
    SelectCommunityFragment fragment = new SelectCommunityFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The parent fragment is checked, so this fragment must be nested in a RegistrationView
   * fragment. If it is added straight to an activity, the parent is null, the instanceof test
   * fails and creation throws.
   */
  private void attachListener(Fragment parentFragment) {
    if (parentFragment instanceof RegistrationView) {
      listener = (RegistrationView) parentFragment;
    } else {
      throw new ClassCastException(
          parentFragment + " must implement " + RegistrationView.class.getSimpleName());
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Community path: passes the derived communityLink, which may be empty, rather than the
      // Community object.
      case R.id.optional_community:
        ((RegistrationActivity) getActivity()).showNewProviderWithDetails(provider,
            communityLink, authCode, authState, redirectUri);
        break;
      // Standard path: registers against Community.DEFAULT and passes the original status along.
      case R.id.default_community:
        listener.showRegisterWithRedirect(provider, Community.DEFAULT, authCode, authState,
            redirectUri, registrationStatus);
        break;
      default:
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    preferences = new SharedPrefStore(getActivity().getApplicationContext());
    if (getArguments() != null) {
      provider = getArguments().getString("arg-provider");
      authCode = getArguments().getString("arg-code");
      authState = getArguments().getString("arg-state");
      redirectUri = getArguments().getString("arg-redirect-uri");
      registrationStatus = getArguments().getParcelable("arg-registration-status");
    }
    // Saved state overrides the arguments; onSaveInstanceState writes the same five keys.
    if (savedInstanceState != null) {
      provider = savedInstanceState.getString("arg-provider");
      authCode = savedInstanceState.getString("arg-code");
      authState = savedInstanceState.getString("arg-state");
      redirectUri = savedInstanceState.getString("arg-redirect-uri");
      registrationStatus = savedInstanceState.getParcelable("arg-registration-status");
    }
    if (registrationStatus != null) {
      // With no community to register on, the link and name become empty strings, so the detail
      // text reads "as a  community member".
      community = registrationStatus.canRegisterOn();
      if (community != null) {
        communityLink = community.getCommunityLink();
        communityName = community.getCommunityName();
      } else {
        communityLink = "";
        communityName = "";
      }
      userFirstName = registrationStatus.getUser().getFirstName();
    }
    // Runs after the fields are set, so a missing RegistrationView parent fails creation before
    // any view is built.
    attachListener(getParentFragment());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_select_community, container, false);
    ButterKnife.bind(this, view);

    // A null first name yields "Hi " rather than "Hi null".
    String greeting = String.format(Locale.getDefault(), "Hi %s",
        userFirstName == null ? "" : userFirstName);
    String detail = String.format(Locale.getDefault(),
        "You can register as a %s community member or as a standard user.", communityName);

    greetingView.setText(greeting);
    detailView.setText(detail);

    optionalCommunity.setOnClickListener(this);
    defaultCommunity.setOnClickListener(this);

    return view;
  }

  @Override public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Select Community or Standard", false);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("arg-provider", provider);
    outState.putString("arg-code", authCode);
    outState.putString("arg-state", authState);
    outState.putString("arg-redirect-uri", redirectUri);
    outState.putParcelable("arg-registration-status", registrationStatus);
    super.onSaveInstanceState(outState);
  }
}
