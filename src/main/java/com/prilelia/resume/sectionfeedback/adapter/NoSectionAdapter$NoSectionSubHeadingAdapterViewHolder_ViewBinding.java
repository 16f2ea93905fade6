/*
 * Wires a sub-heading row holder to its text view: the constructor finds the FontTextView with id
 * text and stores it as sampletext, and unbind clears that field and the stored holder.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

public class NoSectionAdapter$NoSectionSubHeadingAdapterViewHolder_ViewBinding implements Unbinder {
  private NoSectionAdapter.NoSectionSubHeadingAdapterViewHolder target;

  public NoSectionAdapter$NoSectionSubHeadingAdapterViewHolder_ViewBinding(
      NoSectionAdapter.NoSectionSubHeadingAdapterViewHolder target, View source) {
    this.target = target;

    target.sampletext = Utils.findRequiredViewAsType(source, R.id.text, "field 'sampletext'", FontTextView.class);
  }

  @Override
  public void unbind() {
    NoSectionAdapter.NoSectionSubHeadingAdapterViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sampletext = null;
  }
}
