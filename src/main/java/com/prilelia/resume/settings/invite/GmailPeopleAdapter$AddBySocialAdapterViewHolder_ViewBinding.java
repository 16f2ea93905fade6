/*
 * Binds the five views of one contact row into the holder's fields, looking each up by id in the
 * inflated row and casting it to its expected type through ButterKnife's Utils; unbind later drops
 * only the holder reference.
 */
package com.prilelia.resume.settings.invite;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class GmailPeopleAdapter$AddBySocialAdapterViewHolder_ViewBinding implements Unbinder {
  private GmailPeopleAdapter.AddBySocialAdapterViewHolder target;

  public GmailPeopleAdapter$AddBySocialAdapterViewHolder_ViewBinding(
      GmailPeopleAdapter.AddBySocialAdapterViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TypeAppCompatTextView.class);
    target.selected_icon = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'selected_icon'", AppCompatImageView.class);
    target.name_icon = Utils.findRequiredViewAsType(source, R.id.name_icon, "field 'name_icon'", TypeAppCompatTextView.class);
    // The field social_pic is filled from the view whose id is platform, so the field name and the
    // layout id differ here.
    target.social_pic = Utils.findRequiredViewAsType(source, R.id.platform, "field 'social_pic'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Only the reference to the holder is cleared; the view fields already set on the holder keep
    // their views.
    target = null;
  }
}
