/*
 * Looks up the view with id text in the source view as a TypeAppCompatTextView, failing with an
 * exception that names field textView when it is absent or of another type. unbind has no fields
 * to clear.
 */
package com.prilelia.resume.notes.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class FilterTagAdapter$TagViewHolder_ViewBinding implements Unbinder {

  public FilterTagAdapter$TagViewHolder_ViewBinding(FilterTagAdapter$TagViewHolder target,
      View source) {
    TypeAppCompatTextView textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TypeAppCompatTextView.class);
    throw new NullPointerException();
  }

  @Override
  public void unbind() {
  }
}
