package com.prilelia.resume.upload;

import app.mvp.Presenter;
import app.network.ModelProvider;

/**
 * Supplies a new UploadPresenterImpl on every get call, so each call yields a separate instance.
 */
public class UploadPresenterFactory implements ModelProvider<Presenter> {

    @Override
    public Presenter get() {
        return new UploadPresenterImpl();
    }
}
