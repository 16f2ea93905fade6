/*
 * Looks up the required R.id.standard_community view under source as a TypeAppCompatTextView for
 * SelectCommunityLayoutAdapter$StandardCommunityViewHolder. findRequiredViewAsType throws an
 * IllegalStateException when that id is missing or the view has another type. unbind holds no
 * state, so repeated calls do nothing.
 */
package com.prilelia.resume.registration.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class SelectCommunityLayoutAdapter$StandardCommunityViewHolder_ViewBinding
		implements Unbinder {
  @UiThread
  public SelectCommunityLayoutAdapter$StandardCommunityViewHolder_ViewBinding(
		  SelectCommunityLayoutAdapter$StandardCommunityViewHolder target, View source) {
    TypeAppCompatTextView standardCommunityView = Utils.findRequiredViewAsType(source,
        R.id.standard_community, "field 'standardCommunityView'",
		 TypeAppCompatTextView.class);
    // The holder has no field to receive the view.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nothing was bound.
  }
}
