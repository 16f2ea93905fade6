/*
 * Binds the heading text view of a ScrollableDivAdapter.SectionViewHolder through ButterKnife and
 * nulls it on unbind; because the target reference is cleared first, a second unbind throws.
 */
package com.prilelia.resume.systemfeedbackinfragment.adapters;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

import butterknife.internal.Utils;

public class ScrollableDivAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private ScrollableDivAdapter.SectionViewHolder target;

  public ScrollableDivAdapter$SectionViewHolder_ViewBinding(
      ScrollableDivAdapter.SectionViewHolder target, View source) {
    this.target = target;

    // A required lookup, so a heading layout without this id fails at binding time with the field
    // named in the message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.section_heading, "field 'textView'", FontTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ScrollableDivAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
