package com.prilelia.resume.upload;

import java.util.ArrayList;

import app.linkedin.model.ShareItem;

public interface DriveUploadView {

    void onError(Throwable throwable);

    void setLoading(boolean b);

    /**
     * Receives the listed items together with the folder's title.
     */
    void showUploadedFiles(ArrayList<ShareItem> list, String title);

    void onFileDownloaded(String filePath);
}
