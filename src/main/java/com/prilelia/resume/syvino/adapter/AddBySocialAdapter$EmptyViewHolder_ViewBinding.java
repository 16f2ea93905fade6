/*
 * Finds the placeholder row's text and image views by id and assigns them to an EmptyViewHolder.
 * unbind() clears both fields once and throws if it is called again.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class AddBySocialAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private AddBySocialAdapter.EmptyViewHolder target;

  public AddBySocialAdapter$EmptyViewHolder_ViewBinding(AddBySocialAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated placeholder layout or the view has
    // a different class.
    target.textView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'textView'", TypeAppCompatTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AddBySocialAdapter.EmptyViewHolder target = this.target;
    // target is nulled on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
