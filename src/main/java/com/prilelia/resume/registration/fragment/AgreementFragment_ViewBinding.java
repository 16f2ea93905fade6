/*
 * Binds AgreementFragment to the views under the given source: six required views go into its
 * fields, and the accept and decline buttons get click listeners calling
 * onAgreementAcceptanceClick and onAgreementDeclineClick. The two button views are also kept here,
 * so unbind can remove their listeners after clearing the fragment's fields.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;

public class AgreementFragment_ViewBinding implements Unbinder {
  private AgreementFragment target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View agreementAcceptView;

  private View agreementDeclineView;

  @UiThread
  public AgreementFragment_ViewBinding(final AgreementFragment target, View source) {
    this.target = target;

    View view;
    target.agreementTitle = Utils.findRequiredViewAsType(source, R.id.agreement_title, "field 'agreementTitle'", AppCompatTextView.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreement_text, "field 'agreementText'", AppCompatTextView.class);
    // findRequiredView and castView are split here because the untyped view is also needed for the
    // listener; the description names both the field and the method in the error raised when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.agreement_accept, "field 'agreementAccept' and method 'onAgreementAcceptanceClick'");
    target.agreementAccept = Utils.castView(view, R.id.agreement_accept, "field 'agreementAccept'", TypeAppCompatButton.class);
    agreementAcceptView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first is handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreementAcceptanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_decline, "field 'agreementDecline' and method 'onAgreementDeclineClick'");
    target.agreementDecline = Utils.castView(view, R.id.agreement_decline, "field 'agreementDecline'", TypeAppCompatButton.class);
    agreementDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreementDeclineClick();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", FrameLayout.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementFragment target = this.target;
    // A second unbind throws here rather than running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementTitle = null;
    target.agreementText = null;
    target.agreementAccept = null;
    target.agreementDecline = null;
    target.loadingLayout = null;
    target.agreementLayout = null;

    // Removing the listeners drops the buttons' references to the anonymous listeners, which hold
    // the fragment.
    agreementAcceptView.setOnClickListener(null);
    agreementAcceptView = null;
    agreementDeclineView.setOnClickListener(null);
    agreementDeclineView = null;
  }
}
