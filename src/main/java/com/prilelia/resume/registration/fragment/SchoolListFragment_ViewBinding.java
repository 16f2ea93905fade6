/*
 * Binds SchoolListFragment's swipe-refresh layout and recycler view when ButterKnife.bind is
 * called on the fragment, throwing if either id is missing or of the wrong type. unbind nulls both
 * fields and may run only once.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class SchoolListFragment_ViewBinding implements Unbinder {
  private SchoolListFragment target;

  public SchoolListFragment_ViewBinding(SchoolListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    SchoolListFragment target = this.target;
    // A second call fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
