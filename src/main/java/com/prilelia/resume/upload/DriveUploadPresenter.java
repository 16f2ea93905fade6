/*
 * Presenter contract for a DriveUploadView covering folder listing, file download and cancelling
 * pending requests.
 */
package com.prilelia.resume.upload;

import app.mvp.Presenter;

public interface DriveUploadPresenter extends Presenter<DriveUploadView> {

    void cancelRequests();

    void downloadFile(String fileName, String fileId);

    void listFolder(String filePath, String fileType);
}
