/*
 * Assigns Snapshot's recycler view, refresh layout and frame layout fields from the given root
 * view by id, requiring each view to exist with the expected type, and unbind sets those fields
 * back to null.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class Snapshot_ViewBinding implements Unbinder {
  private Snapshot target;

  public Snapshot_ViewBinding(Snapshot target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.resume, "field 'recyclerView'", RecyclerView.class);
    target.resume_refresh_layout = Utils.findRequiredViewAsType(source, R.id.resume_refresh_layout, "field 'resume_refresh_layout'", SwipeRefreshLayout.class);
    target.frame_layout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", FrameLayout.class);
  }

  /**
   * The target is cleared before its fields are nulled, so a second unbind call does nothing.
   */
  @Override
  public void unbind() {
    Snapshot target = this.target;
    this.target = null;
    if (target != null) {
      target.recyclerView = null;
      target.resume_refresh_layout = null;
      target.frame_layout = null;
    }
  }

}
