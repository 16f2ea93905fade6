/*
 * Wires a category row holder to its text view: the constructor looks the view up in the row and
 * stores it on the holder, and unbind drops both that reference and the holder.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class CategoriesAdapter$CategoriesAdapterViewHolder_ViewBinding implements Unbinder {
  private CategoriesAdapter.CategoriesAdapterViewHolder target;

  public CategoriesAdapter$CategoriesAdapterViewHolder_ViewBinding(
      CategoriesAdapter.CategoriesAdapterViewHolder target, View source) {
    this.target = target;

    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CategoriesAdapter.CategoriesAdapterViewHolder target = this.target;
    // Unbinding twice throws, since the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category = null;
  }
}
