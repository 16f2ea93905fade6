/*
 * Assigns and clears VersionFragment's versionText for ButterKnife. The constructor finds the
 * required R.id.version_number view as an AppCompatTextView, and unbind drops that reference.
 */
package com.prilelia.resume.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class VersionFragment_ViewBinding implements Unbinder {
  private VersionFragment target;

  public VersionFragment_ViewBinding(VersionFragment target, View source) {
    this.target = target;

    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_number, "field 'versionText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target. The local copy keeps the
    // fragment reachable so its field can still be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;
  }
}
