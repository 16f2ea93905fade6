/*
 * Fills TagsFragment's three view fields from an inflated layout by id and type, and clears them
 * on unbind so the fragment stops referencing the old views.
 */
package com.prilelia.resume.notes.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;

public class TagsFragment_ViewBinding implements Unbinder {
  private TagsFragment target;

  public TagsFragment_ViewBinding(TagsFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view is of another type, and the
    // error message names the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'listView'", ListView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TypeAppCompatButton.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TypeAppCompatButton.class);
  }

  @Override
  public void unbind() {
    // Release the view references held by the fragment
    if (target == null) {
      // A second unbind finds target already null and does nothing.
      return;
    }
    target.listView = null;
    target.cancel = null;
    target.set = null;
    target = null;
  }
}
