/*
 * Wires a sample row holder to its text view: the constructor finds the FontTextView with id
 * sampletext and stores it on the holder, and unbind clears it and the holder.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

public class SampleAdapter$SampleAdapterAdapterViewHolder_ViewBinding implements Unbinder {
  private SampleAdapter.SampleAdapterAdapterViewHolder target;

  public SampleAdapter$SampleAdapterAdapterViewHolder_ViewBinding(
      SampleAdapter.SampleAdapterAdapterViewHolder target, View source) {
    this.target = target;

    target.sampletext = Utils.findRequiredViewAsType(source, R.id.sampletext, "field 'sampletext'", FontTextView.class);
  }

  @Override
  public void unbind() {
    SampleAdapter.SampleAdapterAdapterViewHolder target = this.target;
    // Unbinding twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sampletext = null;
  }
}
