/*
 * Connects CommunityAdapter.CommunityViewHolder to its row view: the constructor, reached through
 * ButterKnife.bind in the holder's constructor, stores the holder and assigns the required
 * R.id.textView view to its textView field. unbind releases the field and the stored holder.
 */
package com.prilelia.resume.registration.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class CommunityAdapter$CommunityViewHolder_ViewBinding implements Unbinder {
  private CommunityAdapter.CommunityViewHolder target;

  @UiThread
  public CommunityAdapter$CommunityViewHolder_ViewBinding(CommunityAdapter.CommunityViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming field 'textView' if the view
    // is absent or is not a TypeAppCompatTextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TypeAppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.CommunityViewHolder target = this.target;
    // A second call finds target already null and throws here rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
