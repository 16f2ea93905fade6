/*
 * Assigns FilterFragment's toolbar, resume switch and tag list fields from the inflated view,
 * failing if any required id is missing or of the wrong type, and clears them again on unbind.
 */
package com.prilelia.resume.notes.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.prilelia.resume.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.resumeSwitch = Utils.findRequiredViewAsType(source, R.id.resume_switch, "field 'resumeSwitch'", SwitchCompat.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.tags_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.resumeSwitch = null;
    target.listView = null;
  }
}
