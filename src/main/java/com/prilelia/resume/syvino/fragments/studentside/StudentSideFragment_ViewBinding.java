/*
 * Connects StudentSideFragment to its layout. The constructor looks up four required views in the
 * source view by id and stores them in the fragment's fields, typed to each field. unbind nulls
 * those fields and drops the fragment reference.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

public class StudentSideFragment_ViewBinding implements Unbinder {
  private StudentSideFragment target;

  public StudentSideFragment_ViewBinding(StudentSideFragment target, View source) {
    this.target = target;

    target.stateonerecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'stateonerecyclerview'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingLayoutViewStub = Utils.findRequiredViewAsType(source, R.id.placeHolder_network_feedback, "field 'loadingLayoutViewStub'", ViewStub.class);
    target.content_view_network_feedback = Utils.findRequiredViewAsType(source, R.id.student_side_relativelayout, "field 'content_view_network_feedback'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudentSideFragment target = this.target;
    // A second unbind call finds the target already null and returns, so the fields are cleared
    // only once.
    if (target == null) {
      return;
    }
    this.target = null;

    target.stateonerecyclerview = null;
    target.mSwipeRefreshLayout = null;
    target.loadingLayoutViewStub = null;
    target.content_view_network_feedback = null;
  }

}
