/*
 * Presenter contract for an UploadView whose only action is startUpload.
 */
package com.prilelia.resume.upload;

import app.mvp.Presenter;

public interface UploadPresenter extends Presenter<UploadView> {
    void startUpload(String path);
}
