package com.prilelia.resume.upload;

import java.util.ArrayList;

import app.linkedin.model.ShareItem;

public interface DriveUploadView {

    void onError(Throwable throwable);

    void setLoading(boolean b);

    /**
     * Receives the listed items together with next_token.
     */
    void showUploadedFiles(ArrayList<ShareItem> list, String next_token);

    void showMessage(String s);
}
