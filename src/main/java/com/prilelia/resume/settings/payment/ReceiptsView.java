/*
 * Payment view that can also display a list of fetched receipts.
 */
package com.prilelia.resume.settings.payment;

import com.prilelia.resume.data.model.settings.Receipt;

import java.util.List;

public interface ReceiptsView extends PaymentView {
    void showReceipts(List<Receipt> receipts);
}
