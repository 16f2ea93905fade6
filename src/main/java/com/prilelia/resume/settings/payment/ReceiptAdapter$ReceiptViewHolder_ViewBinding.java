/*
 * Binds the twelve receipt views of ReceiptAdapter.ReceiptViewHolder from an item view, and drops
 * the back-reference on unbind.
 */
package com.prilelia.resume.settings.payment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ReceiptAdapter$ReceiptViewHolder_ViewBinding implements Unbinder {
    private ReceiptAdapter.ReceiptViewHolder target;

    public ReceiptAdapter$ReceiptViewHolder_ViewBinding(ReceiptAdapter.ReceiptViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type. Compact and full
        // rows both inflate item_primary_receipt, so that layout must hold all twelve ids. This
        // includes title and logo, which compact rows only hide.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TypeAppCompatTextView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
        target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TypeAppCompatTextView.class);
        target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'paymentAmount'", TypeAppCompatTextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TypeAppCompatTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TypeAppCompatTextView.class);
        target.paymentType = Utils.findRequiredViewAsType(source, R.id.payment_type, "field 'paymentType'", TypeAppCompatTextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TypeAppCompatTextView.class);
        target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", TypeAppCompatTextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TypeAppCompatTextView.class);
        target.contactUs = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'contactUs'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        // Only the reference is cleared; the holder's view fields stay set.
        target = null;
    }
}
