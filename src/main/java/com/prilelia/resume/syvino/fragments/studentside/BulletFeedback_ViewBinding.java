/*
 * Binds BulletFeedback's four view fields to the matching views in source, throwing if any id is
 * missing or has the wrong type. unbind nulls those four fields and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class BulletFeedback_ViewBinding implements Unbinder {
  private BulletFeedback target;

  public BulletFeedback_ViewBinding(BulletFeedback target, View source) {
    this.target = target;

    target.commenttext = Utils.findRequiredViewAsType(source, R.id.commenttext, "field 'commenttext'", TypeAppCompatTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TypeAppCompatTextView.class);
    target.close_icon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'close_icon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    BulletFeedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commenttext = null;
    target.image = null;
    target.comment = null;
    target.close_icon = null;
  }
}
