/*
 * Binds the upgrade screen's views into the fragment's fields by resource id and clears them again
 * on unbind. The constructor looks up each view under the given root, and unbind nulls the same
 * fields. unbind can run only once per binding.
 */
package com.prilelia.resume.settings.payment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class UpgradeFragment_ViewBinding implements Unbinder {
  private UpgradeFragment target;

  /**
   * Each lookup is optional, so a missing id leaves its field null instead of failing; a view of
   * the wrong class fails the cast, with the field named in the message.
   */
  public UpgradeFragment_ViewBinding(UpgradeFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.pay = Utils.findOptionalViewAsType(source, R.id.pay, "field 'pay'", AppCompatButton.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.labelText = Utils.findOptionalViewAsType(source, R.id.label_text, "field 'labelText'", TypeAppCompatTextView.class);
    target.uploadTick = Utils.findOptionalViewAsType(source, R.id.upload_tick, "field 'uploadTick'", AppCompatImageView.class);
    target.interactiveTick = Utils.findOptionalViewAsType(source, R.id.interactive_tick, "field 'interactiveTick'", AppCompatImageView.class);
    target.bulletTick = Utils.findOptionalViewAsType(source, R.id.bullet_tick, "field 'bulletTick'", AppCompatImageView.class);
    target.skillTick = Utils.findOptionalViewAsType(source, R.id.skill_tick, "field 'skillTick'", AppCompatImageView.class);
    target.sampleTick = Utils.findOptionalViewAsType(source, R.id.sample_tick, "field 'sampleTick'", AppCompatImageView.class);
    target.noConnection = Utils.findOptionalViewAsType(source, R.id.stub_no_connection, "field 'noConnection'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UpgradeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same ten fields that the constructor bound, so the fragment no longer holds the
    // views.
    target.progressBar = null;
    target.pay = null;
    target.scrollView = null;
    target.labelText = null;
    target.uploadTick = null;
    target.interactiveTick = null;
    target.bulletTick = null;
    target.skillTick = null;
    target.sampleTick = null;
    target.noConnection = null;
  }
}
