/*
 * Binds ResetPasswordFragment's five view fields when ButterKnife.bind is called with the fragment
 * and its inflated root. The constructor looks up each id in the source view and assigns it with a
 * type check, throwing if a view is missing or is of the wrong class. unbind clears the same
 * fields.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the error message, so a missing or mistyped view in the
    // layout is reported by field name.
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", AppCompatEditText.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    target.passwordHint = Utils.findRequiredViewAsType(source, R.id.password_hint, "field 'passwordHint'", TypeAppCompatTextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TypeAppCompatTextView.class);
    target.updatePasswordButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'updatePasswordButton'", TypeAppCompatButton.class);
  }

  @Override public void unbind() {
    ResetPasswordFragment target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordView = null;
    target.passwordLayout = null;
    target.passwordHint = null;
    target.statusView = null;
    target.updatePasswordButton = null;
  }
}
