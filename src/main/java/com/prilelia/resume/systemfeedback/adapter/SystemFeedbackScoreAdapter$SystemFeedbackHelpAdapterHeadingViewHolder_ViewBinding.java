/*
 * Wires a heading row holder to its views: the constructor finds the score badge, the "/max" label
 * and the group name text view in the given row and stores them in the holder's fields, and unbind
 * clears them. Each lookup is required and typed, so a row missing one of these ids, or using
 * another view type, fails during construction.
 */
package com.prilelia.resume.systemfeedback.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SystemFeedbackScoreAdapter$SystemFeedbackHelpAdapterHeadingViewHolder_ViewBinding implements Unbinder {
  private SystemFeedbackScoreAdapter.SystemFeedbackHelpAdapterHeadingViewHolder target;

  @UiThread
  public SystemFeedbackScoreAdapter$SystemFeedbackHelpAdapterHeadingViewHolder_ViewBinding(SystemFeedbackScoreAdapter.SystemFeedbackHelpAdapterHeadingViewHolder target,
      View source) {
    this.target = target;

    target.system_score = Utils.findRequiredViewAsType(source, R.id.system_score, "field 'system_score'", TypeAppCompatTextView.class);
    target.out_of = Utils.findRequiredViewAsType(source, R.id.out_of, "field 'out_of'", TypeAppCompatTextView.class);
    target.feedback_group = Utils.findRequiredViewAsType(source, R.id.feedback_group, "field 'feedback_group'", TypeAppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemFeedbackScoreAdapter.SystemFeedbackHelpAdapterHeadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields so that a repeated call hits the check above instead of
    // clearing again.
    this.target = null;

    target.system_score = null;
    target.out_of = null;
    target.feedback_group = null;
  }
}
