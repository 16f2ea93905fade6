/*
 * Connects AddBySocial's view fields to the matching views in source by id and type, and unbind
 * clears them again. Utils.findRequiredViewAsType throws when a required view is missing or has
 * the wrong type, so the layout must contain all eight ids. unbind nulls the target's eight view
 * fields and drops the target reference, so a second call throws IllegalStateException instead of
 * failing silently.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class AddBySocial_ViewBinding implements Unbinder {
  private AddBySocial target;

  public AddBySocial_ViewBinding(AddBySocial target, View source) {
    this.target = target;

    target.network_feedback_email = Utils.findRequiredViewAsType(source, R.id.network_feedback_email, "field 'network_feedback_email'", ProgressBar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.added_people = Utils.findRequiredViewAsType(source, R.id.added_people, "field 'added_people'", RecyclerView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", AppCompatImageView.class);
    target.searchEditBar = Utils.findRequiredViewAsType(source, R.id.search_edit_bar, "field 'searchEditBar'", AppCompatEditText.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", AppCompatImageView.class);
    target.socialIcon = Utils.findRequiredViewAsType(source, R.id.social_icon, "field 'socialIcon'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddBySocial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.network_feedback_email = null;
    target.relativeLayout = null;
    target.added_people = null;
    target.add = null;
    target.searchEditBar = null;
    target.closeIcon = null;
    target.socialIcon = null;
    target.searchView = null;
  }
}
