/*
 * Binds the eight views of a reviewer row to the fields of its view holder and releases them on
 * unbind. Seven are text and image views; the eighth is the frame the adapter passes along on a
 * click.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class StateOneAdapter$StateOneAdapterViewHolder_ViewBinding implements Unbinder {
  private StateOneAdapter.StateOneAdapterViewHolder target;

  public StateOneAdapter$StateOneAdapterViewHolder_ViewBinding(
      StateOneAdapter.StateOneAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class. The adapter writes
    // text and visibility into these fields, so all six text views must be TypeAppCompatTextView
    // in the layout.
    target.resume_name = Utils.findRequiredViewAsType(source, R.id.resume_name, "field 'resume_name'", TypeAppCompatTextView.class);
    target.reviewer_icon_image = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image, "field 'reviewer_icon_image'", AppCompatImageView.class);
    target.resume_status = Utils.findRequiredViewAsType(source, R.id.resume_status, "field 'resume_status'", TypeAppCompatTextView.class);
    target.resume_date = Utils.findRequiredViewAsType(source, R.id.resume_date, "field 'resume_date'", TypeAppCompatTextView.class);
    target.reviewer_name = Utils.findRequiredViewAsType(source, R.id.reviewer_name, "field 'reviewer_name'", TypeAppCompatTextView.class);
    target.is_coach = Utils.findRequiredViewAsType(source, R.id.is_coach, "field 'is_coach'", TypeAppCompatTextView.class);
    target.reviewer_icon = Utils.findRequiredViewAsType(source, R.id.reviewer_icon, "field 'reviewer_icon'", TypeAppCompatTextView.class);
    // The adapter hands this frame to the click listener together with the clicked reviewer.
    target.frameLayoutforpicorini = Utils.findRequiredViewAsType(source, R.id.frameLayoutforpicorini, "field 'frameLayoutforpicorini'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StateOneAdapter.StateOneAdapterViewHolder target = this.target;
    // Guards against a second unbind: the target is read and cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resume_name = null;
    target.reviewer_icon_image = null;
    target.resume_status = null;
    target.resume_date = null;
    target.reviewer_name = null;
    target.is_coach = null;
    target.reviewer_icon = null;
    target.frameLayoutforpicorini = null;
  }
}
