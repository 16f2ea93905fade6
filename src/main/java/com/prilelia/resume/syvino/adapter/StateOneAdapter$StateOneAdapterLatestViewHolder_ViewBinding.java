/*
 * Wires the nine views of a latest-feedback summary row into the matching fields of its view
 * holder, and clears them all again on unbind. The constructor fails at once if any id is missing
 * from the inflated row or belongs to a view of another class, so the layout and these field types
 * must change together.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class StateOneAdapter$StateOneAdapterLatestViewHolder_ViewBinding implements Unbinder {
  private StateOneAdapter.StateOneAdapterLatestViewHolder target;

  public StateOneAdapter$StateOneAdapterLatestViewHolder_ViewBinding(
      StateOneAdapter.StateOneAdapterLatestViewHolder target, View source) {
    this.target = target;

    target.bullets_thump_up_no = Utils.findRequiredViewAsType(source, R.id.bullets_thump_up_no, "field 'bullets_thump_up_no'", AppCompatTextView.class);
    target.reviewer_icon_image = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image, "field 'reviewer_icon_image'", AppCompatImageView.class);
    target.bullets_thump_ok_no = Utils.findRequiredViewAsType(source, R.id.bullets_thump_ok_no, "field 'bullets_thump_ok_no'", AppCompatTextView.class);
    target.bullets_thump_down_no = Utils.findRequiredViewAsType(source, R.id.bullets_thump_down_no, "field 'bullets_thump_down_no'", AppCompatTextView.class);
    target.notes_no = Utils.findRequiredViewAsType(source, R.id.notes_no, "field 'notes_no'", AppCompatTextView.class);
    target.reviewer_name = Utils.findRequiredViewAsType(source, R.id.reviewer_name, "field 'reviewer_name'", AppCompatTextView.class);
    target.reviewer_email = Utils.findRequiredViewAsType(source, R.id.reviewer_email, "field 'reviewer_email'", AppCompatTextView.class);
    target.resume_name = Utils.findRequiredViewAsType(source, R.id.resume_name, "field 'resume_name'", AppCompatTextView.class);
    // Unlike the counts and labels above, the icon is requested as the custom
    // TypeAppCompatTextView, so the layout must use that class for this id.
    target.reviewer_icon = Utils.findRequiredViewAsType(source, R.id.reviewer_icon, "field 'reviewer_icon'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    StateOneAdapter.StateOneAdapterLatestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means a repeated unbind throws above instead of clearing the
    // fields a second time.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there needs a matching
    // line here.
    target.bullets_thump_up_no = null;
    target.reviewer_icon_image = null;
    target.bullets_thump_ok_no = null;
    target.bullets_thump_down_no = null;
    target.notes_no = null;
    target.reviewer_name = null;
    target.reviewer_email = null;
    target.resume_name = null;
    target.reviewer_icon = null;
  }
}
