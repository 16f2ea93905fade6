/*
 * View side of the upload-count flow: loading, result and error-message display.
 */
package com.prilelia.resume.upload;

import app.linkedin.model.RemainingResponse;
import app.mvp.View2;

public interface UploadView extends View2 {
    void showLoading();

    void showUploadResult(RemainingResponse result);

    void showError(String msg);
}
