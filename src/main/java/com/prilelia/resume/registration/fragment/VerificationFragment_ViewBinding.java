/*
 * Connects a VerificationFragment to its inflated layout. The constructor looks up the email text
 * view and the submit button by id, writes them into the fragment's fields, and routes clicks on
 * the button to sendVerificationLink. unbind only drops the reference to the fragment.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.ui.click.ThrottledClickListener;
import butterknife.internal.Utils;

public class VerificationFragment_ViewBinding implements Unbinder {
  private VerificationFragment target;

  private View submitView;

  public VerificationFragment_ViewBinding(final VerificationFragment target, View source) {
    this.target = target;

    target.emailView = Utils.findRequiredViewAsType(source, R.id.verification_email, "field 'emailView'", TypeAppCompatTextView.class);
    // A required lookup fails instead of returning null when the id is absent from source, and the
    // description string is what that error names.
    View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'sendVerificationLink'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TypeAppCompatButton.class);
    submitView = view;
    view.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        target.sendVerificationLink();
      }
    });
  }

  @Override
  public void unbind() {
    target = null;
  }
}
