/*
 * Binds OnBoardingFragment's header, logo, heading and detail views from the inflated layout, and
 * clears all four in unbind.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class OnBoardingFragment_ViewBinding implements Unbinder {
  private OnBoardingFragment target;

  @UiThread
  public OnBoardingFragment_ViewBinding(OnBoardingFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", AppCompatTextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", AppCompatTextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    OnBoardingFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.logo = null;
    target.heading = null;
    target.detail = null;
  }
}
