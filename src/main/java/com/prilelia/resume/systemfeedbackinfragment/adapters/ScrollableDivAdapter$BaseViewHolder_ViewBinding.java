/*
 * Binds the views of one ScrollableDivAdapter.BaseViewHolder layout into the holder's fields
 * through ButterKnife, and clears those fields again when unbind is called.
 */
package com.prilelia.resume.systemfeedbackinfragment.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

import butterknife.internal.Utils;

public class ScrollableDivAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ScrollableDivAdapter.BaseViewHolder target;

  public ScrollableDivAdapter$BaseViewHolder_ViewBinding(ScrollableDivAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when its id is missing from the
    // inflated layout, so a card layout must contain all four of these ids.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.div_card, "field 'cardView'", CardView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.div, "field 'textView'", FontTextView.class);
    target.bulletSymbol = Utils.findRequiredViewAsType(source, R.id.bullet_symbol, "field 'bulletSymbol'", FontTextView.class);
    // A plain lookup, so the line field stays null when the layout has no view with this id.
    target.line = source.findViewById(R.id.line);
  }

  @CallSuper
  @Override
  public void unbind() {
    ScrollableDivAdapter.BaseViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.layout = null;
    target.textView = null;
    target.bulletSymbol = null;
    target.line = null;
  }
}
