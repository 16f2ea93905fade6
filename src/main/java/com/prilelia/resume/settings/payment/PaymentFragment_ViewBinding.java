/*
 * Binds PaymentFragment's WebView for ButterKnife.
 */
package com.prilelia.resume.settings.payment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

public class PaymentFragment_ViewBinding implements Unbinder {
    private PaymentFragment target;

    public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks web_view, so onCreateView can use webView without a null
        // check.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
