/*
 * Binds SelectCommunityFragment's greeting and detail text views and its two buttons when
 * ButterKnife.bind is called on the fragment. Each lookup checks the view's type and throws,
 * naming the field, if the id is missing from the layout or the view is of another class. unbind
 * nulls the four fields.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SelectCommunityFragment_ViewBinding implements Unbinder {
  private SelectCommunityFragment target;

  public SelectCommunityFragment_ViewBinding(SelectCommunityFragment target, View source) {
    this.target = target;

    target.greetingView = Utils.findRequiredViewAsType(source, R.id.greetingView, "field 'greetingView'", TypeAppCompatTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detailView, "field 'detailView'", TypeAppCompatTextView.class);
    target.optionalCommunity = Utils.findRequiredViewAsType(source, R.id.optional_community, "field 'optionalCommunity'", TypeAppCompatButton.class);
    target.defaultCommunity = Utils.findRequiredViewAsType(source, R.id.default_community, "field 'defaultCommunity'", TypeAppCompatButton.class);
  }

  @Override public void unbind() {
    SelectCommunityFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greetingView = null;
    target.detailView = null;
    target.optionalCommunity = null;
    target.defaultCommunity = null;
  }
}
