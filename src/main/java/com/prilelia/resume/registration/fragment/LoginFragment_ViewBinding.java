/*
 * Connects LoginFragment's view fields to views in the inflated layout and sends clicks on submit,
 * reset and refresh to the fragment's submit, reset and retry through ThrottledClickListener
 * instances. The constructor does all lookups at once, and unbind undoes them and may run only
 * once.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.ui.click.ThrottledClickListener;
import butterknife.internal.Utils;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View viewSubmit;

  private View viewReset;

  private View viewRefresh;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's lookup fails with an exception carrying the description string when the id is
    // missing from the layout or the view has another type.
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", AppCompatEditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", AppCompatEditText.class);
    // Looked up as a plain View first, so the same instance becomes both the cast field and the
    // click target.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TypeAppCompatButton.class);
    viewSubmit = view;
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        // Passes the clicked view on, which submit uses for the keyboard's window token.
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'reset'");
    target.reset = Utils.castView(view, R.id.reset, "field 'reset'", TypeAppCompatTextView.class);
    viewReset = view;
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        target.reset();
      }
    });
    target.captchaLayout = Utils.findRequiredView(source, R.id.captcha_layout, "field 'captchaLayout'");
    target.captchaView = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captchaView'", AppCompatEditText.class);
    target.captchaImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'captchaImage'", AppCompatImageView.class);
    target.captchaProgressBar = Utils.findRequiredViewAsType(source, R.id.captcha_progress_bar, "field 'captchaProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'retry'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", AppCompatImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailView = null;
    target.passwordView = null;
    target.submit = null;
    target.reset = null;
    target.captchaLayout = null;
    target.captchaView = null;
    target.captchaImage = null;
    target.captchaProgressBar = null;
    target.refresh = null;

    // Clearing the listeners drops the views' references back to the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
