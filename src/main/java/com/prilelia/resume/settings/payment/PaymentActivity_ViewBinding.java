/*
 * Binds PaymentActivity's toolbar and root view from its layout for ButterKnife.
 */
package com.prilelia.resume.settings.payment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

public class PaymentActivity_ViewBinding implements Unbinder {
    private PaymentActivity target;

    public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
        this.target = target;

        // The findRequired calls throw if an id is absent, so both fields are non-null once
        // binding returns.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        // Only the back-reference is dropped; the activity's fields keep their views.
        target = null;
    }
}
