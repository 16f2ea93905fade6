package com.prilelia.resume.upload;

import repository.ResumeRepository;

/**
 * Adds a callback that hands over the repository after sign-in.
 */
public interface DriveSignInView extends DriveUploadPresenter {

    void onSignedIn(ResumeRepository repository);
}
