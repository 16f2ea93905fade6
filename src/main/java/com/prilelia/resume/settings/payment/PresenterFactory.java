/*
 * Chooses which presenter a loader builds: the type string "UPGRADE" yields an upgrade presenter,
 * and any other string yields a receipts presenter, both using the given repository.
 */
package com.prilelia.resume.settings.payment;

import app.repository.UserRepository;

import app.mvp.Presenter;
import app.res.ValueProvider;

class PresenterFactory implements ValueProvider<Presenter> {

    private final String type;
    private final UserRepository api;

    PresenterFactory(String type, UserRepository api) {
        this.type = type;
        this.api  = api;
    }
    @Override
    public Presenter get() {
        // Switching on a null type throws NullPointerException.
        switch(type) {
            case  "UPGRADE":
                return new UpgradePresenterImpl(api);
            default:
                return new ReceiptsPresenterImpl(api);
        }
    }
}
