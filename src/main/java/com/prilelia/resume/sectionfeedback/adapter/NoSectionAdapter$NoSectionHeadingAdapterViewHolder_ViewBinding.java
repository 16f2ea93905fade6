/*
 * Wires a heading row holder to its three views, the heading text, the line view and the addition
 * text, all looked up in the same row; unbind clears each of them and the stored holder.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class NoSectionAdapter$NoSectionHeadingAdapterViewHolder_ViewBinding implements Unbinder {
  private NoSectionAdapter.NoSectionHeadingAdapterViewHolder target;

  public NoSectionAdapter$NoSectionHeadingAdapterViewHolder_ViewBinding(
      NoSectionAdapter.NoSectionHeadingAdapterViewHolder target, View source) {
    this.target = target;

    target.sampletext = Utils.findRequiredViewAsType(source, R.id.text, "field 'sampletext'", TypeAppCompatTextView.class);
    // The line is fetched as a plain View with no type check, matching the View type of the holder
    // field.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.addition = Utils.findRequiredViewAsType(source, R.id.addition, "field 'addition'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NoSectionAdapter.NoSectionHeadingAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sampletext = null;
    target.line = null;
    target.addition = null;
  }
}
