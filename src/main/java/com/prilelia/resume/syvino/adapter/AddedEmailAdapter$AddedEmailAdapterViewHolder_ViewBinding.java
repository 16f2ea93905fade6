/*
 * Binds the five views of an AddedEmailAdapterViewHolder by id with a type check and writes them
 * into its fields. The holder reads these fields in onBindViewHolder and in its delete click
 * handler. unbind() nulls them again, once only.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class AddedEmailAdapter$AddedEmailAdapterViewHolder_ViewBinding implements Unbinder {
  private AddedEmailAdapter.AddedEmailAdapterViewHolder target;

  public AddedEmailAdapter$AddedEmailAdapterViewHolder_ViewBinding(AddedEmailAdapter.AddedEmailAdapterViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, with the quoted field name
    // in the message.
    target.added_name = Utils.findRequiredViewAsType(source, R.id.added_name, "field 'added_name'", TypeAppCompatTextView.class);
    target.reviewer_icon_image = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image, "field 'reviewer_icon_image'", AppCompatImageView.class);
    target.added_email = Utils.findRequiredViewAsType(source, R.id.added_email, "field 'added_email'", TypeAppCompatTextView.class);
    // delete must be bound before the holder constructor attaches its click listener to it.
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", AppCompatImageView.class);
    target.reviewer_icon = Utils.findRequiredViewAsType(source, R.id.reviewer_icon, "field 'reviewer_icon'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AddedEmailAdapter.AddedEmailAdapterViewHolder target = this.target;
    // After the first unbind, target is null, so repeating the call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.added_name = null;
    target.reviewer_icon_image = null;
    target.added_email = null;
    target.delete = null;
    target.reviewer_icon = null;
  }
}
