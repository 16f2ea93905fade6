/*
 * Connects a content row holder to its icon image view and its name and level text views, each
 * found by id in the row passed to the constructor; unbind drops all three references. Lookups are
 * required and typed, so a missing id or an icon that is not an AppCompatImageView stops the
 * holder from being built.
 */
package com.prilelia.resume.systemfeedback.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SystemFeedbackScoreAdapter$SystemFeedbackHelpAdapterViewHolder_ViewBinding implements Unbinder {
  private SystemFeedbackScoreAdapter.SystemFeedbackHelpAdapterViewHolder target;

  @UiThread
  public SystemFeedbackScoreAdapter$SystemFeedbackHelpAdapterViewHolder_ViewBinding(SystemFeedbackScoreAdapter.SystemFeedbackHelpAdapterViewHolder target,
      View source) {
    this.target = target;

    target.help_icon = Utils.findRequiredViewAsType(source, R.id.help_icon, "field 'help_icon'", AppCompatImageView.class);
    target.help_feedback_name = Utils.findRequiredViewAsType(source, R.id.help_feedback_name, "field 'help_feedback_name'", TypeAppCompatTextView.class);
    target.help_type = Utils.findRequiredViewAsType(source, R.id.help_type, "field 'help_type'", TypeAppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemFeedbackScoreAdapter.SystemFeedbackHelpAdapterViewHolder target = this.target;
    // Only the first unbind succeeds, because the target is nulled right after this check and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.help_icon = null;
    target.help_feedback_name = null;
    target.help_type = null;
  }
}
