/*
 * Presenter contract for the upgrade screen, adding calls to restart the flow, tear it down and
 * verify a payment.
 */
package com.prilelia.resume.settings.payment;

import app.mvp.Presenter;

public interface UpgradePresenter extends Presenter<UpgradeView> {
    void reset();

    @Override
    void destroy();

    void verify(String paymentId, String paymentToken);
}
