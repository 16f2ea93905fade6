/*
 * Fills and clears the eight view fields of a RegistrationActivity. The constructor resolves each
 * id under the given root view; fields declared as a plain View use findRequiredView, the others
 * findRequiredViewAsType, which also casts to the declared widget class. A missing id makes the
 * lookup fail with an error that names the field from the description string. unbind drops the
 * stored target, then sets every field to null.
 */
package com.prilelia.resume.registration;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // root, noConnectionLayout and loadingLayout are declared as plain View, so no cast is needed
    // for them.
    target.root = Utils.findRequiredView(source, R.id.root_view, "field 'root'");
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TypeAppCompatButton.class);
    target.noConnectionTextView = Utils.findRequiredViewAsType(source, R.id.no_connection_message, "field 'noConnectionTextView'", TypeAppCompatTextView.class);
    target.noConnectionLayout = Utils.findRequiredView(source, R.id.no_connection_layout, "field 'noConnectionLayout'");
    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind returns here, since the target was cleared on the first.
    if (target == null) {
      return;
    }
    this.target = null;

    target.root = null;
    target.appBar = null;
    target.toolbar = null;
    target.retry = null;
    target.noConnectionTextView = null;
    target.noConnectionLayout = null;
    target.loadingLayout = null;
    target.progressBar = null;
  }
}
