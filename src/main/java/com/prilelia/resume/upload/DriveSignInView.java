/*
 * Drive upload presenter that is handed a Dropbox client once sign-in completes.
 */
package com.prilelia.resume.upload;

import com.dropbox.core.v2.DbxClientV2;

public interface DriveSignInView extends DriveUploadPresenter {

    void onSignedIn(DbxClientV2 repository);
}
