/*
 * Connects ChangePasswordFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up ten ids in the source view and writes each result into the
 * target's matching field. unbind sets those fields back to null and gives up the target. The
 * fragment's code must not touch the views after unbind. A second unbind throws.
 */
package com.prilelia.resume.settings.accounts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view has another type. The quoted field description goes into that message.
    target.currentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.current_password, "field 'currentPasswordEditText'", AppCompatEditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEditText'", AppCompatEditText.class);
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordEditText'", AppCompatEditText.class);
    target.currentPasswordLayout = Utils.findRequiredViewAsType(source, R.id.current_password_layout, "field 'currentPasswordLayout'", TextInputLayout.class);
    target.newPasswordLayout = Utils.findRequiredViewAsType(source, R.id.new_password_layout, "field 'newPasswordLayout'", TextInputLayout.class);
    target.confirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.confirm_password_layout, "field 'confirmPasswordLayout'", TextInputLayout.class);
    target.changeButton = Utils.findRequiredViewAsType(source, R.id.change_button, "field 'changeButton'", AppCompatButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // These two are only used as plain Views (Snackbar anchor and focus target), so no type check
    // applies.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A null target means unbind already ran, and calling it twice fails instead of quietly doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared first, so this binding no longer holds the fragment.
    this.target = null;

    target.currentPasswordEditText = null;
    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;
    target.currentPasswordLayout = null;
    target.newPasswordLayout = null;
    target.confirmPasswordLayout = null;
    target.changeButton = null;
    target.progressBar = null;
    target.rootView = null;
    target.contentLayout = null;
  }
}
