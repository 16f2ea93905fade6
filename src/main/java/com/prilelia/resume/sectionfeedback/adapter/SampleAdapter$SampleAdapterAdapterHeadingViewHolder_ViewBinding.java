/*
 * Wires a heading row holder of the sample list to its heading text view, looked up by id heading
 * and checked to be a FontTextView; unbind clears that field and the stored holder.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

public class SampleAdapter$SampleAdapterAdapterHeadingViewHolder_ViewBinding implements Unbinder {
  private SampleAdapter.SampleAdapterAdapterHeadingViewHolder target;

  public SampleAdapter$SampleAdapterAdapterHeadingViewHolder_ViewBinding(
      SampleAdapter.SampleAdapterAdapterHeadingViewHolder target, View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", FontTextView.class);
  }

  @Override
  public void unbind() {
    SampleAdapter.SampleAdapterAdapterHeadingViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
  }
}
