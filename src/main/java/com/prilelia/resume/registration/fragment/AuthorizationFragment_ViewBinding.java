/*
 * Binds the web_view view from the inflated layout into AuthorizationFragment.webView, failing if
 * it is missing or has another type. unbind only drops the fragment reference.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class AuthorizationFragment_ViewBinding implements Unbinder {
  private AuthorizationFragment target;

  public AuthorizationFragment_ViewBinding(AuthorizationFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
