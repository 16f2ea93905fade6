/*
 * Binds NotIncludedFragment's two RecyclerView fields to views of the inflated layout and clears
 * them on unbind; ButterKnife.bind in onCreateView reaches this class through its name.
 */
package com.prilelia.resume.sectionfeedback.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class NotIncludedFragment_ViewBinding implements Unbinder {
  private NotIncludedFragment target;

  public NotIncludedFragment_ViewBinding(NotIncludedFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null rather than throwing when its id is absent from the
    // layout.
    target.sectionFeedbackCategories = Utils.findOptionalViewAsType(source, R.id.section_feedback_categories, "field 'sectionFeedbackCategories'", RecyclerView.class);
    target.sampleRecyclerView = Utils.findOptionalViewAsType(source, R.id.sample, "field 'sampleRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotIncludedFragment target = this.target;
    // Repeated unbind calls return here once target has been cleared.
    if (target == null) return;
    this.target = null;

    target.sectionFeedbackCategories = null;
    target.sampleRecyclerView = null;
  }
}
