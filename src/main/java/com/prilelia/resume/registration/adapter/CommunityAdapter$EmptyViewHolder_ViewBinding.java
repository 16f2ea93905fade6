/*
 * Connects CommunityAdapter.EmptyViewHolder to its placeholder view: the constructor, reached
 * through ButterKnife.bind in that holder's constructor, assigns the required R.id.empty_text view
 * to emptyText. unbind clears the field and the holder reference.
 */
package com.prilelia.resume.registration.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class CommunityAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CommunityAdapter.EmptyViewHolder target;

  @UiThread
  public CommunityAdapter$EmptyViewHolder_ViewBinding(CommunityAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException naming field 'emptyText' if the view is absent or is not a
    // TypeAppCompatTextView.
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TypeAppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.EmptyViewHolder target = this.target;
    // Calling unbind twice throws here instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
  }
}
