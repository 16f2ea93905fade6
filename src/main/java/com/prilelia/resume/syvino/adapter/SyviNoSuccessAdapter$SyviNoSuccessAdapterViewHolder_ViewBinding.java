/*
 * Assigns the email and message text views of a SyviNoSuccessAdapterViewHolder from the item view.
 * If either id is missing or has another class, construction throws with the field name in the
 * message. unbind() nulls both fields and clears the target, so the binding works for one unbind
 * only.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

/**
 * Binds the email and message views of SyviNoSuccessAdapterViewHolder by id and expected
 * type.
 */
public class SyviNoSuccessAdapter$SyviNoSuccessAdapterViewHolder_ViewBinding implements Unbinder {
  private SyviNoSuccessAdapter.SyviNoSuccessAdapterViewHolder target;

  public SyviNoSuccessAdapter$SyviNoSuccessAdapterViewHolder_ViewBinding(SyviNoSuccessAdapter.SyviNoSuccessAdapterViewHolder target,
      View source) {
    this.target = target;

    // The quoted label names the field in the exception thrown by a failed lookup.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TypeAppCompatTextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SyviNoSuccessAdapter.SyviNoSuccessAdapterViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.message = null;
  }
}
