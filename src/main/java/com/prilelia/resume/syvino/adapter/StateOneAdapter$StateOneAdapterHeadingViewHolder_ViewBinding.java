/*
 * Finds the heading text view in a heading row and stores it on the heading view holder. On unbind
 * it clears that field and the holder reference, so neither one keeps the row alive.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class StateOneAdapter$StateOneAdapterHeadingViewHolder_ViewBinding implements Unbinder {
  private StateOneAdapter.StateOneAdapterHeadingViewHolder target;

  public StateOneAdapter$StateOneAdapterHeadingViewHolder_ViewBinding(
      StateOneAdapter.StateOneAdapterHeadingViewHolder target, View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    StateOneAdapter.StateOneAdapterHeadingViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so unbind can run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
  }
}
