/*
 * Connects RegisterFragment's annotated fields to views in its inflated layout and wires the
 * submit and refresh clicks to its methods. Each lookup is required, so a missing or wrongly typed
 * view fails at bind time with the quoted field name in the message. unbind reverses the work: it
 * nulls each bound field, removes both click listeners and refuses a second call.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.ui.click.ThrottledClickListener;
import butterknife.internal.Utils;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as released.
   */
  private RegisterFragment target;

  /**
   * The submit and refresh views are kept so unbind can detach their listeners.
   */
  private View submitView;

  private View refreshView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    target.detailsView = Utils.findRequiredViewAsType(source, R.id.details_view, "field 'detailsView'", TypeAppCompatTextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", AppCompatEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", AppCompatEditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", AppCompatEditText.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
    target.captchaLayout = Utils.findRequiredView(source, R.id.captcha_layout, "field 'captchaLayout'");
    target.captchaView = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captchaView'", AppCompatEditText.class);
    target.captchaImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'captchaImage'", AppCompatImageView.class);
    target.captchaProgressBar = Utils.findRequiredViewAsType(source, R.id.captcha_progress_bar, "field 'captchaProgressBar'", ProgressBar.class);
    View view;
    // One lookup serves both the submit field and its click handler, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    submitView = view;
    // Clicks reach target.submit through onThrottledClick with the clicked view, whose window
    // token submit uses to hide the keyboard.
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        target.submit(v);
      }
    });
    target.switchCommunityTextView = Utils.findRequiredViewAsType(source, R.id.switch_community, "field 'switchCommunityTextView'", TypeAppCompatTextView.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'retry'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", AppCompatImageView.class);
    refreshView = view;
    // Refresh clicks reach retry, which asks the presenter for a new captcha.
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsView = null;
    target.emailView = null;
    target.emailLayout = null;
    target.nameView = null;
    target.nameLayout = null;
    target.passwordView = null;
    target.passwordLayout = null;
    target.passwordHint = null;
    target.captchaLayout = null;
    target.captchaView = null;
    target.captchaImage = null;
    target.captchaProgressBar = null;
    target.submit = null;
    target.switchCommunityTextView = null;
    target.agreement = null;
    target.refresh = null;

    // Both listeners are removed after the fields are nulled, so neither view keeps a reference to
    // the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
