/*
 * Binds the generic presenter contract to the receipts view type, adding no members.
 */
package com.prilelia.resume.settings.payment;

import app.mvp.Presenter;

public interface ReceiptsPresenter extends Presenter<ReceiptsView> {
}
