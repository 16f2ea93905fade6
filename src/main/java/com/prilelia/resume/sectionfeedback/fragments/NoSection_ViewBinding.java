package com.prilelia.resume.sectionfeedback.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class NoSection_ViewBinding implements Unbinder {
  private NoSection target;

  public NoSection_ViewBinding(NoSection target, View source) {
    this.target = target;

    // Optional lookups leave a field null instead of throwing when its id is missing from the
    // layout.
    target.your_college = Utils.findOptionalViewAsType(source, R.id.your_college, "field 'your_college'", TypeAppCompatTextView.class);
    target.mention_section = Utils.findOptionalViewAsType(source, R.id.mention_section, "field 'mention_section'", TypeAppCompatTextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoSection target = this.target;
    // A second unbind finds target already cleared and returns without work.
    if (target == null) return;
    this.target = null;

    target.your_college = null;
    target.mention_section = null;
    target.recyclerView = null;
  }
}
