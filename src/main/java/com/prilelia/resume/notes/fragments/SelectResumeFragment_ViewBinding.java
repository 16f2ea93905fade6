/*
 * Binds the listView field of SelectResumeFragment to the resume_list view, failing if it is
 * missing or is not a ListView. unbind nulls that field, and a second unbind throws.
 */
package com.prilelia.resume.notes.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

public class SelectResumeFragment_ViewBinding implements Unbinder {
  private SelectResumeFragment target;

  public SelectResumeFragment_ViewBinding(SelectResumeFragment target, View source) {
    this.target = target;

    target.listView =
        Utils.findRequiredViewAsType(source, R.id.resume_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectResumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
