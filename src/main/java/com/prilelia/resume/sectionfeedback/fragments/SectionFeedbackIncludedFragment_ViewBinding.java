/*
 * Binds the fragment's three annotated view fields by id from the inflated layout and clears them
 * again on unbind. findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.prilelia.resume.sectionfeedback.fragments;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class SectionFeedbackIncludedFragment_ViewBinding implements Unbinder {
  private SectionFeedbackIncludedFragment target;

  public SectionFeedbackIncludedFragment_ViewBinding(SectionFeedbackIncludedFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'recyclerView'", RecyclerView.class);
    target.sectionFeedbackCategories = Utils.findRequiredViewAsType(source, R.id.section_feedback_categories, "field 'sectionFeedbackCategories'", RecyclerView.class);
    target.loadingLayoutViewStub = Utils.findRequiredViewAsType(source, R.id.placeHolder, "field 'loadingLayoutViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    SectionFeedbackIncludedFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sectionFeedbackCategories = null;
    target.loadingLayoutViewStub = null;
  }
}
