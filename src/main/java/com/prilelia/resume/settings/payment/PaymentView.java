/*
 * Shared view contract for payment screens: a loading indicator, a retryable no-connection prompt
 * and error messages.
 */
package com.prilelia.resume.settings.payment;

import app.mvp.View2;
import app.res.Callback2;

public interface PaymentView extends View2 {

    void setLoading(boolean loading);

    void showNoConnection(String message, Callback2 callback2);

    void showError(String message);
}
