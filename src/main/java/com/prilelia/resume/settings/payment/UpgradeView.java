/*
 * View contract that the upgrade presenter drives: show the offer data, prompt after a failed
 * verification, report the payment status and signal the end of the flow.
 */
package com.prilelia.resume.settings.payment;

import com.prilelia.resume.data.model.PaymentData;
import com.prilelia.resume.data.model.model.Status;

import app.res.Callback2;

public interface UpgradeView extends PaymentView {
    void showPaymentData(PaymentData p);

    void showVerificationFailed(Callback2 checkAgain, Callback2 cancel);

    void showStatus(Status status);

    void onComplete();
}
