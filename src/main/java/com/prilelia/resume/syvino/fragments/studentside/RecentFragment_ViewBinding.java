/*
 * Connects RecentFragment's four annotated view fields to views in its layout and clears them on
 * unbind. Each lookup requires a view of the given id and class and throws at bind time otherwise.
 * unbind nulls the fields and refuses to run twice.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class RecentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private RecentFragment target;

  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the layout lacks this id or holds a view of another
    // class.
    target.network_feedback_recent = Utils.findRequiredViewAsType(source, R.id.network_feedback_recent, "field 'network_feedback_recent'", ProgressBar.class);
    target.recent = Utils.findRequiredViewAsType(source, R.id.recent, "field 'recent'", RecyclerView.class);
    target.no_activity_linear_layout = Utils.findRequiredViewAsType(source, R.id.no_activity_linear_layout, "field 'no_activity_linear_layout'", LinearLayout.class);
    target.recent_relativelayout = Utils.findRequiredViewAsType(source, R.id.recent_relativelayout, "field 'recent_relativelayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    // A second unbind throws, since the fields were already cleared and the target reference
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.network_feedback_recent = null;
    target.recent = null;
    target.no_activity_linear_layout = null;
    target.recent_relativelayout = null;
  }
}
