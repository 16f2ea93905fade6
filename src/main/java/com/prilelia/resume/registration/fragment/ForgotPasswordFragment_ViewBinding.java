/*
 * Looks up each bound view of ForgotPasswordFragment by id and fails if a view is missing or has
 * the wrong type. It wires the submit and refresh clicks to reset and retry through throttled
 * listeners.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.ui.click.ThrottledClickListener;
import butterknife.internal.Utils;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  private View submitView;
  private View refreshView;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    target.resetLinkView = Utils.findRequiredViewAsType(source, R.id.reset_link, "field 'resetLinkView'",
        TypeAppCompatTextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'",
        AppCompatEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'",
        TextInputLayout.class);
    View view;
    // The description names both the field and the method, so a missing view error shows both
    // bindings.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'reset'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    submitView = view;
    // Clicks pass through ThrottledClickListener before reset runs, and the view is passed on for
    // the keyboard token.
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        target.reset(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'retry'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", AppCompatImageView.class);
    refreshView = view;
    // Routes a throttled refresh click to retry, which asks the presenter for a new captcha.
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        target.retry();
      }
    });
    target.captchaLayout = Utils.findRequiredView(source, R.id.captcha_layout, "field 'captchaLayout'");
    target.captchaView = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captchaView'",
        AppCompatEditText.class);
    target.captchaImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'captchaImage'",
        AppCompatImageView.class);
    target.captchaProgressBar = Utils.findRequiredViewAsType(source, R.id.captcha_progress_bar, "field 'captchaProgressBar'",
        ProgressBar.class);
    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
  }

  /**
   * Only clears target. The click listeners stay set on submitView and refreshView.
   */
  @Override
  public void unbind() {
    target = null;
  }
}
