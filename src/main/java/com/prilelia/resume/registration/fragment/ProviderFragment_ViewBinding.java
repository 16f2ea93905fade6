/*
 * Connects ProviderFragment's five view fields to the views found by id in the given root view,
 * and clears them again on unbind. The constructor looks up each id and checks its type, and
 * unbind nulls every field and forgets the target.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ProviderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private ProviderFragment target;

  public ProviderFragment_ViewBinding(ProviderFragment target, View source) {
    this.target = target;

    target.communityLogoView =
        Utils.findRequiredViewAsType(source, R.id.community_logo, "field 'communityLogoView'", AppCompatImageView.class);
    target.defaultCommunityLogoView =
        Utils.findRequiredViewAsType(source, R.id.default_community_logo, "field 'defaultCommunityLogoView'", AppCompatImageView.class);
    target.logoBackground = Utils.findRequiredView(source, R.id.logo_background, "field 'logoBackground'");
    target.communityNameView =
        Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityNameView'", TypeAppCompatTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ProviderFragment target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views from the inflated layout.
    target.communityLogoView = null;
    target.defaultCommunityLogoView = null;
    target.logoBackground = null;
    target.communityNameView = null;
    target.scrollView = null;
  }
}
