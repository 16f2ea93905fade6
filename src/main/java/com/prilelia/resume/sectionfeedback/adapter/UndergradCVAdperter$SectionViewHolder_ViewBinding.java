/*
 * Finds the section heading text view in a SectionViewHolder's item view and stores it in the
 * holder, then clears it on unbind; a second unbind throws because target is set to null the first
 * time.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

import butterknife.internal.Utils;

public class UndergradCVAdperter$SectionViewHolder_ViewBinding implements Unbinder {
  private UndergradCVAdperter.SectionViewHolder target;

  public UndergradCVAdperter$SectionViewHolder_ViewBinding(UndergradCVAdperter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.section_heading, "field 'textView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textView = null;
    target = null;
  }
}
