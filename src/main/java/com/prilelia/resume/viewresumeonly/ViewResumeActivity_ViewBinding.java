package com.prilelia.resume.viewresumeonly;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import app.ui.click.ViewFinder;

public class ViewResumeActivity_ViewBinding implements Unbinder {
  private ViewResumeActivity target;

  public ViewResumeActivity_ViewBinding(ViewResumeActivity target, View source) {
    this.target = target;

    target.mProgressBar = ViewFinder.findViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.system_feedback_relative_layout = ViewFinder.findViewAsType(source, R.id.system_feedback_relative_layout, "field 'system_feedback_relative_layout'", RelativeLayout.class);
    target.toolbar = ViewFinder.findViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = ViewFinder.findViewAsType(source, R.id.content, "field 'recyclerView'", RecyclerView.class);
  }
}
