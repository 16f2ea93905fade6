/*
 * Binds the empty-state text and image views of the placeholder row into its holder's fields by
 * id, and unbind clears the holder reference.
 */
package com.prilelia.resume.settings.invite;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class GmailPeopleAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private GmailPeopleAdapter.EmptyViewHolder target;

  public GmailPeopleAdapter$EmptyViewHolder_ViewBinding(GmailPeopleAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so the inflated layout must contain both empty_text and
    // empty_image.
    target.textView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'textView'", TypeAppCompatTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
