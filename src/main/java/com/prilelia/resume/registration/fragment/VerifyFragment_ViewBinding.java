/*
 * Binds a VerifyFragment to its inflated layout by looking up the status text view and the submit
 * button by id and assigning them to the fragment's fields. No click handler is set here, because
 * VerifyFragment registers itself in onCreateView. unbind only clears the target reference.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class VerifyFragment_ViewBinding implements Unbinder {
  private VerifyFragment target;

  public VerifyFragment_ViewBinding(VerifyFragment target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TypeAppCompatTextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TypeAppCompatButton.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
