/*
 * Binds the total-score holder's badge and "/max" label text views from the given row and releases
 * both in unbind. The badge shares its id with the heading row's badge, which works because each
 * holder is bound against its own inflated layout.
 */
package com.prilelia.resume.systemfeedback.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SystemFeedbackScoreAdapter$SystemFeedbackHelpTotalScoreViewHolder_ViewBinding implements Unbinder {
  private SystemFeedbackScoreAdapter.SystemFeedbackHelpTotalScoreViewHolder target;

  @UiThread
  public SystemFeedbackScoreAdapter$SystemFeedbackHelpTotalScoreViewHolder_ViewBinding(SystemFeedbackScoreAdapter.SystemFeedbackHelpTotalScoreViewHolder target,
      View source) {
    this.target = target;

    target.system_score = Utils.findRequiredViewAsType(source, R.id.system_score, "field 'system_score'", TypeAppCompatTextView.class);
    target.out_of_system_score = Utils.findRequiredViewAsType(source, R.id.out_of_system_score, "field 'out_of_system_score'", TypeAppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemFeedbackScoreAdapter.SystemFeedbackHelpTotalScoreViewHolder target = this.target;
    // A second unbind throws here, because the first call already set the target to null before
    // clearing the two fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.system_score = null;
    target.out_of_system_score = null;
  }
}
