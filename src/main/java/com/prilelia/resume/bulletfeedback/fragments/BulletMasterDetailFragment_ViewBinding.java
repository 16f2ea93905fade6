/*
 * Binds the three upgrade-banner views of BulletMasterDetailFragment by id from its root view and
 * sets them back to null on unbind. A view that is missing or of the wrong type fails when bound.
 */
package com.prilelia.resume.bulletfeedback.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class BulletMasterDetailFragment_ViewBinding implements Unbinder {
  private BulletMasterDetailFragment target;

  public BulletMasterDetailFragment_ViewBinding(BulletMasterDetailFragment target, View source) {
    this.target = target;

    target.upgradeLayout = Utils.findRequiredView(source, R.id.upgrade_layout, "field 'upgradeLayout'");
    target.upgradeButton = Utils.findRequiredViewAsType(source, R.id.upgrade_button, "field 'upgradeButton'", AppCompatButton.class);
    target.upgradeOrLayout = Utils.findRequiredViewAsType(source, R.id.or, "field 'upgradeOrLayout'", TypeAppCompatTextView.class);
  }

  public void unbind() {
    BulletMasterDetailFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeLayout = null;
    target.upgradeButton = null;
    target.upgradeOrLayout = null;
  }
}
