/*
 * Looks up the five views of an AddBySocialAdapterViewHolder inside its item view by resource id
 * and stores them in the holder's fields. It checks each view's type as it goes. unbind() later
 * sets the same fields back to null, and it can run only once per binding.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class AddBySocialAdapter$AddBySocialAdapterViewHolder_ViewBinding implements Unbinder {
  private AddBySocialAdapter.AddBySocialAdapterViewHolder target;

  public AddBySocialAdapter$AddBySocialAdapterViewHolder_ViewBinding(AddBySocialAdapter.AddBySocialAdapterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TypeAppCompatTextView.class);
    target.selected_icon = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'selected_icon'", AppCompatImageView.class);
    target.name_icon = Utils.findRequiredViewAsType(source, R.id.name_icon, "field 'name_icon'", TypeAppCompatTextView.class);
    // The social_pic field is filled from the view whose id is platform, not from an id named
    // after the field.
    target.social_pic = Utils.findRequiredViewAsType(source, R.id.platform, "field 'social_pic'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AddBySocialAdapter.AddBySocialAdapterViewHolder target = this.target;
    // The first unbind nulls target, so a second call reaches this check and throws; a binding
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.email = null;
    target.selected_icon = null;
    target.name_icon = null;
    target.social_pic = null;
  }
}
