/*
 * Looks up each bound view of BulletListFragment by id in the given root view and assigns it to
 * the matching fragment field. A view that is missing or of the wrong type fails at bind time.
 * ButterKnife.bind in the fragment's onCreateView creates this binder, and unbind sets every one
 * of those fields back to null.
 */
package com.prilelia.resume.bulletfeedback.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.bulletfeedback.AnimatedRecyclerView;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class BulletListFragment_ViewBinding implements Unbinder {
  private BulletListFragment target;

  public BulletListFragment_ViewBinding(BulletListFragment target, View source) {
    this.target = target;

    target.mBulletListModule = Utils.findRequiredViewAsType(source, R.id.bullet_list_module, "field 'mBulletListModule'", AppCompatTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.bullet_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.filterBar = Utils.findRequiredView(source, R.id.filter_bar, "field 'filterBar'");
    target.filter_bar_relative_layout = Utils.findRequiredViewAsType(source, R.id.filter_bar_relative_layout, "field 'filter_bar_relative_layout'", RelativeLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", AnimatedRecyclerView.class);
    target.green = Utils.findRequiredViewAsType(source, R.id.green, "field 'green'", AppCompatCheckBox.class);
    target.orange = Utils.findRequiredViewAsType(source, R.id.orange, "field 'orange'", CheckBox.class);
    target.red = Utils.findRequiredViewAsType(source, R.id.red, "field 'red'", CheckBox.class);
    target.upgradeLayout = Utils.findRequiredView(source, R.id.upgrade_layout, "field 'upgradeLayout'");
    target.upgradeButton = Utils.findRequiredViewAsType(source, R.id.upgrade_button, "field 'upgradeButton'", AppCompatButton.class);
    target.upgradeOrLayout = Utils.findRequiredViewAsType(source, R.id.or, "field 'upgradeOrLayout'", TypeAppCompatTextView.class);
  }

  public void unbind() {
    BulletListFragment target = this.target;
    // Clearing the target on the first unbind makes a second call throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBulletListModule = null;
    target.mProgressBar = null;
    target.filterBar = null;
    target.filter_bar_relative_layout = null;
    target.mRecycler = null;
    target.green = null;
    target.orange = null;
    target.red = null;
    target.upgradeLayout = null;
    target.upgradeButton = null;
    target.upgradeOrLayout = null;
  }
}
