/*
 * Looks up the six views of a CoachAdapterViewHolder by id with type checks and assigns them to
 * its fields. The adapter's bind and click code reads them from there. unbind() clears every field
 * and may run only once.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class CoachAdapter$CoachAdapterViewHolder_ViewBinding implements Unbinder {
  private CoachAdapter.CoachAdapterViewHolder target;

  public CoachAdapter$CoachAdapterViewHolder_ViewBinding(CoachAdapter.CoachAdapterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // name appears in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
    target.reviewer_icon_image = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image, "field 'reviewer_icon_image'", AppCompatImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TypeAppCompatTextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", TypeAppCompatTextView.class);
    target.selected_icon = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'selected_icon'", AppCompatImageView.class);
    // reviewer_icon and reviewer_icon_image together feed AppUtils.bindProfileImage in the
    // adapter.
    target.reviewer_icon = Utils.findRequiredViewAsType(source, R.id.reviewer_icon, "field 'reviewer_icon'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CoachAdapter.CoachAdapterViewHolder target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.reviewer_icon_image = null;
    target.email = null;
    target.summary = null;
    target.selected_icon = null;
    target.reviewer_icon = null;
  }
}
