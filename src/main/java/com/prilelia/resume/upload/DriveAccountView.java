/*
 * Drive upload presenter that also reports sign-in and receives a Drive service.
 */
package com.prilelia.resume.upload;

import com.google.api.services.drive.Drive;

public interface DriveAccountView extends DriveUploadPresenter {

    boolean isSignedIn();

    void setDriveService(Drive driveService);
}
