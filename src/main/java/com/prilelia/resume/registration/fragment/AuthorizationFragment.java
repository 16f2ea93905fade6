/*
 * Runs a provider sign-in inside a frameless dialog and reports the outcome to the host through
 * AuthorizationListener. For "facebook" the WebView is hidden and the Facebook LoginManager
 * supplies an access token. For other providers an authorization URL is loaded in the WebView, and
 * webViewClient watches each page start for a redirect to ApiEndpoints.webHost; there it checks
 * the state value and pulls out the code. Every WebView outcome closes the dialog through
 * FragmentDismissManager, which holds the dismiss back until the lifecycle is at least STARTED.
 * The provider settings travel under the "arg-*" keys, from newInstance through the arguments and
 * saved state into onCreate.
 */
package com.prilelia.resume.registration.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.model.OAuth;
import com.prilelia.resume.data.model.model.ProviderData;

import app.config.ApiEndpoints;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import java.util.Collections;

public class AuthorizationFragment extends DialogFragment {

  /**
   * These fields are filled in onCreate from the "arg-*" keys. state is the value that a redirect
   * must echo back before its code is accepted.
   */
  String link;
  String provider;
  String url;
  String clientId;
  String responseType;
  String scope;
  String state;
  /**
   * Built in onCreateView, not restored from a Bundle. It is passed to the listener as
   * callbackUrl.
   */
  String redirectUrl;
  AuthorizationListener listener;

  ProgressDialog progressDialog;
  @BindView(R.id.web_view) WebView webView;

  private Tracker tracker;
  private PrefStore sessionStorage;
  FragmentDismissManager dismissManager;
  View rootView;

  /**
   * Provider pages load normally. Only a page start on the app's own web host is treated as the
   * end of the flow.
   */
  WebViewClient webViewClient = new WebViewClient() {
    boolean codeReceived = false;
    String codeValue;

    @Override public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
      return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    // This is the API 23+ error callback. On those versions the base implementation also calls the
    // deprecated overload below, so the SDK_INT guards make each main-frame failure report and
    // dismiss only once.
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
        listener.onAuthError("No Connection");
        hideProgress();
        dismissManager.requestDismiss();
      }
    }

    // Handles the error only before API 23. From API 23 the newer overload above does the same
    // work.
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        listener.onAuthError("No Connection");
        hideProgress();
        dismissManager.requestDismiss();
      }
    }

    // Example: a page start on ApiEndpoints.webHost with state=abc&code=xyz, where the stored
    // state is "abc", calls onAuthSuccess(provider, "xyz", "abc", redirectUrl) and then dismisses.
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      showProgress();

      Uri redirectUri = Uri.parse(url);

      // The progress dialog shown above is hidden at once for this host, because its page is never
      // shown to the user.
      if (
          redirectUri.isHierarchical() &&
              redirectUri.getScheme().equals("https") &&
              redirectUri.getHost().equals(ApiEndpoints.webHost)
      ) {
        String stateValue = redirectUri.getQueryParameter("state");
        hideProgress();

        // A missing or mismatched state closes the dialog without calling the listener, so the
        // code from a foreign redirect is never passed on.
        if (stateValue == null || !state.equals(stateValue)) {
          dismissManager.requestDismiss();
          return;
        }

        // The raw substring test can match text such as another parameter's name. For that reason
        // getQueryParameter can still return null, and that case is handled below.
        if (url.contains("code=")) {
          codeValue = redirectUri.getQueryParameter("code");

          if (codeValue == null) {
            dismissManager.requestDismiss();
          } else {
            codeReceived = true;
            // The code is stored under this one key whatever the provider is.
            sessionStorage.putString("PROVIDER_LINKEDIN_CODE", codeValue);
            listener.onAuthSuccess(provider, codeValue, state, redirectUrl);
            dismissManager.requestDismiss();
          }
        } else {
          dismissManager.requestDismiss();
        }
      }
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      hideProgress();
    }
  };

  /**
   * Used as the callback of removeAllCookies, and its Boolean argument is ignored. It initialises
   * the SDK before calling LoginManager, then ends any Facebook session.
   */
  private void logOutOfFacebook(Boolean value) {
    FacebookSdk.sdkInitialize(requireContext());
    LoginManager.getInstance().logOut();
  }

  /**
   * data must have non-null oauth and params, or a NullPointerException follows. For "linkedin"
   * the scope gets an extra entry, so scope "X" becomes "X,w_member_social".
   */
  public static AuthorizationFragment newInstance(String link, String provider, ProviderData data) {
    Bundle arguments = new Bundle();
    arguments.putString("arg-link", link);
    arguments.putString("arg-provider", provider);
    arguments.putString("arg-url", data.getOauth().getUrl());

    OAuth.Params params = data.getOauth().getParams();

    arguments.putString("arg-client-id", params.getClientId());
    arguments.putString("arg-response-type", params.getResponseType());
    if (provider.equals("linkedin")) {
      arguments.putString("arg-scope", params.getScope() + ",w_member_social");
    } else {
      arguments.putString("arg-scope", params.getScope());
    }
    arguments.putString("arg-state", params.getState());

    AuthorizationFragment fragment = new AuthorizationFragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  /**
   * Checks for null because progressDialog exists only between onCreateView and onDestroyView.
   */
  void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * getDialog() is available by this point in the lifecycle, so the window animation can be set
   * here.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
  }

  /**
   * The host activity must implement AuthorizationListener. Any other host fails at once with a
   * ClassCastException.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof AuthorizationListener) {
      listener = (AuthorizationListener) context;
    } else {
      throw new ClassCastException(context.toString()
          + " must implement " + AuthorizationListener.class.getSimpleName());
    }
  }

  /**
   * Saved state is read after the arguments, so after a restore its values take precedence.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    sessionStorage = new SharedPrefStore(getActivity().getApplicationContext());

    setStyle(STYLE_NO_FRAME, R.style.AuthDialog);

    if (getArguments() != null) {
      link = getArguments().getString("arg-link");
      provider = getArguments().getString("arg-provider");
      url = getArguments().getString("arg-url");
      clientId = getArguments().getString("arg-client-id");
      responseType = getArguments().getString("arg-response-type");
      scope = getArguments().getString("arg-scope");
      state = getArguments().getString("arg-state");
    }

    if (savedInstanceState != null) {
      link = savedInstanceState.getString("arg-link");
      provider = savedInstanceState.getString("arg-provider");
      url = savedInstanceState.getString("arg-url");
      clientId = savedInstanceState.getString("arg-client-id");
      responseType = savedInstanceState.getString("arg-response-type");
      scope = savedInstanceState.getString("arg-scope");
      state = savedInstanceState.getString("arg-state");
    }

    // Created here so that it is observing the lifecycle before the first ON_START.
    dismissManager = new FragmentDismissManager(getLifecycle(), this::dismiss);
  }

  /**
   * Clears all WebView cookies, then builds redirectUrl and the provider's start URI before
   * choosing the Facebook path or the WebView path.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_authorization, container, false);
    ButterKnife.bind(this, rootView);

    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage("Loading...");
    CookieManager cookieManager = CookieManager.getInstance();
    // Before Lollipop, a CookieSyncManager has to exist before CookieManager is used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.createInstance(requireContext());
    }
    cookieManager.removeAllCookies(this::logOutOfFacebook);

    redirectUrl = "https://" + ApiEndpoints.webHost + "/?provider=" + provider;

    Uri uri;

    switch (provider) {
      // Generic providers get the return address as a single encoded parameter. With start URL U
      // and redirect R, the loaded URL is U + "%3Freturn%3D" + encode(encode(R)).
      default:
        String redirect = Uri.parse(redirectUrl)
            .buildUpon()
            .appendQueryParameter("next", link)
            .appendQueryParameter("state", state)
            .build()
            .toString();

        uri = Uri.parse(url + Uri.encode("?return=" + Uri.encode(redirect)));
        break;
      case "linkedin":
        // These values are kept in preferences as well as in fields, so they can be read outside
        // this fragment.
        sessionStorage.putString("PROVIDER_STATE", state);
        sessionStorage.putString("PROVIDER_LINK", link);
        sessionStorage.putString("PROVIDER_REDIRECT_URL", redirectUrl);
        uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("response_type", responseType)
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("scope", scope)
            .appendQueryParameter("state", state)
            .appendQueryParameter("redirect_uri", redirectUrl)
            .build();
        break;
      case "facebook":
        uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("response_type", responseType)
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("scope", scope)
            .appendQueryParameter("state", state)
            .appendQueryParameter("auth_type", "rerequest")
            .appendQueryParameter("redirect_uri", redirectUrl)
            .build();
        break;
    }

    // On this path the access token is reported in place of a code, and the fragment is left with
    // onBackPressed rather than dismissManager. A cancel does nothing, and an error only shows a
    // toast.
    if (provider.equals("facebook")) {
      webView.setVisibility(View.GONE);
      CallbackManager callbackManager = CallbackManager.Factory.create();
      LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, Collections.singletonList("email"));
      LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
          String accessToken = loginResult.getAccessToken().getToken();
          listener.onAuthSuccess(provider, accessToken, state, redirectUrl);
          requireActivity().onBackPressed();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
          Toast.makeText(requireContext(), "Facebook Error: " + error.toString(), Toast.LENGTH_LONG).show();
        }
      });
    } else {
      // Applies only to non-Facebook providers. Enabling JavaScript and attaching the client must
      // come before loadUrl so the first page start is seen.
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(webViewClient);

      if (uri != null) {
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(uri.toString());
      }
    }

    return rootView;
  }

  /**
   * Detaches the client again and hides any dialog still showing.
   */
  @Override public void onDestroy() {
    webView.setWebViewClient(null);
    hideProgress();
    super.onDestroy();
  }

  /**
   * Detaching the client stops page callbacks once the view is gone. Nulling progressDialog makes
   * hideProgress a no-op after this.
   */
  @Override public void onDestroyView() {
    webView.setWebViewClient(null);
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    super.onDestroyView();
  }

  /**
   * Uses the provider-specific name for "facebook" and "linkedin". Every other provider is
   * reported as the generic SSO screen.
   */
  @Override public void onResume() {
    super.onResume();
    String screenName = "Login & Register: SSO Webview";
    switch(provider) {
      case "facebook":
        screenName = "Login & Register: Facebook Webview";
        break;
      case "linkedin":
        screenName = "Login & Register: LinkedIn Webview";
        break;
    }
    ((Resume) getActivity().getApplication()).sendScreenView(screenName, false);
  }

  /**
   * Writes the same keys that onCreate reads, so the flow can be rebuilt after the process is
   * recreated.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("arg-link", link);
    outState.putString("arg-provider", provider);
    outState.putString("arg-url", url);
    outState.putString("arg-client-id", clientId);
    outState.putString("arg-response-type", responseType);
    outState.putString("arg-scope", scope);
    outState.putString("arg-state", state);

    super.onSaveInstanceState(outState);
  }

  /**
   * Has no null check. It is called only from the WebView client, which is detached in
   * onDestroyView when progressDialog is cleared.
   */
  void showProgress() {
    progressDialog.show();
  }

  public interface AuthorizationListener {
    /**
     * code is the OAuth code from the redirect, or the Facebook access token. callbackUrl is
     * redirectUrl.
     */
    void onAuthSuccess(String provider, String code, String state, String callbackUrl);

    void onAuthError(String error);
  }

  /**
   * Runs the dismiss callback only once the lifecycle is at least {@link Lifecycle.State#STARTED};
   * a dismiss requested while stopped is carried out on the next start.
   */
  private static class FragmentDismissManager implements LifecycleObserver {
    interface DismissCallback {
      void onDismiss();
    }

    private final Lifecycle lifecycle;
    private final DismissCallback dismissCallback;

    private boolean pendingDismiss = false;

    FragmentDismissManager(Lifecycle lifecycle, DismissCallback dismissCallback) {
      this.lifecycle = lifecycle;
      this.dismissCallback = dismissCallback;

      // Registers in the constructor, so a dismiss requested while stopped is picked up by the
      // next ON_START.
      lifecycle.addObserver(this);
    }

    public void requestDismiss() {
      pendingDismiss = true;
      if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
        dismissCallback.onDismiss();
      }
    }

    /**
     * Stops observing on destroy, so the lifecycle keeps no reference to this manager.
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
      lifecycle.removeObserver(this);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
      if (pendingDismiss) {
        dismissCallback.onDismiss();
      }
    }
  }
}
