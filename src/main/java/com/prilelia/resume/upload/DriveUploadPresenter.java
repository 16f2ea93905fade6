package com.prilelia.resume.upload;

import app.mvp.Presenter;

/**
 * Each Drive folder or file operation carries a file type with its path.
 */
public interface DriveUploadPresenter extends Presenter<DriveUploadView> {

    void requestDriveAuth();

    void createFolder(String folderPath, String fileType);

    void uploadFile(String filePath, String fileType);
}
