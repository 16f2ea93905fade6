/*
 * Fills the activity's four view fields by looking up each id in the source view and casting the
 * result to the field's type; findRequiredViewAsType throws if a required view is absent.
 */
package com.prilelia.resume.viewresumeonly;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class ViewResumeActivity_ViewBinding implements Unbinder {
  private ViewResumeActivity target;

  public ViewResumeActivity_ViewBinding(ViewResumeActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.system_feedback_relative_layout = Utils.findRequiredViewAsType(source, R.id.system_feedback_relative_layout, "field 'system_feedback_relative_layout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Only the target reference is cleared; the activity's view fields keep their values.
    target = null;
  }
}
