/*
 * Assigns and clears Faq's RecyclerView field for ButterKnife. The constructor looks up the
 * required view in the inflated layout, and unbind sets the field back to null.
 */
package com.prilelia.resume.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class Faq_ViewBinding implements Unbinder {
  private Faq target;

  public Faq_ViewBinding(Faq target, View source) {
    this.target = target;

    target.recyclerviewFaq = Utils.findRequiredViewAsType(source, R.id.recyclerviewFaq, "field 'recyclerviewFaq'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Faq target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewFaq = null;
  }
}
