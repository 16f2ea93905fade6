/*
 * Binds StatusFragment's view fields to the inflated layout by id and connects four debouncing
 * click listeners to submit, facebookLogin, linkedinLogin and ssoLogin. The constructor fills the
 * fields, and unbind nulls them and removes the listeners, after which the binding cannot be used
 * again.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  /**
   * These four views are held so that unbind can remove their click listeners after the fragment's
   * fields have been cleared.
   */
  private View submitView;

  private View facebookView;

  private View linkedInView;

  private View ssoView;

  @UiThread
  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has the wrong type, and the
    // error names the field.
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", AppCompatEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.switchCommunityTextView = Utils.findRequiredViewAsType(source, R.id.switch_community, "field 'switchCommunityTextView'", TypeAppCompatTextView.class);
    // One lookup serves as both the submit field and the submit click target.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    target.orView = Utils.findRequiredView(source, R.id.or_view, "field 'orView'");
    target.continueLayout = Utils.findRequiredView(source, R.id.continue_layout, "field 'continueLayout'");
    view = Utils.findRequiredView(source, R.id.facebook_button, "field 'facebookButton' and method 'facebookLogin'");
    // facebookButton and linkedInButton are typed as plain View, so they need no cast.
    target.facebookButton = view;
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkedin_button, "field 'linkedInButton' and method 'linkedinLogin'");
    target.linkedInButton = view;
    linkedInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkedinLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.sso_button, "field 'ssoButton' and method 'ssoLogin'");
    target.ssoButton = Utils.castView(view, R.id.sso_button, "field 'ssoButton'", TypeAppCompatButton.class);
    ssoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ssoLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailView = null;
    target.emailLayout = null;
    target.switchCommunityTextView = null;
    target.submit = null;
    target.orView = null;
    target.continueLayout = null;
    target.facebookButton = null;
    target.linkedInButton = null;
    target.ssoButton = null;

    // Removes each click listener so that the views no longer call the detached fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    linkedInView.setOnClickListener(null);
    linkedInView = null;
    ssoView.setOnClickListener(null);
    ssoView = null;
  }
}
