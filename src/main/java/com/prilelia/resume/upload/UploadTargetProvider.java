/*
 * Returns a presenter chosen by the integer type fixed at construction.
 */
package com.prilelia.resume.upload;

import app.drive.DriveRepository;
import app.mvp.Presenter;
import app.res.ValueProvider;
import app.resume.upload.ResumeUploadPresenter;

public class UploadTargetProvider implements ValueProvider<Presenter> {

    private int type;

    public UploadTargetProvider(int type) {
        this.type = type;
    }

    @Override
    public Presenter get() {
        // Type 1 gives a ResumeUploadPresenter and type 2 a DriveRepository; any other value, such
        // as 0, returns null.
        switch (type) {
            case 1:
                return new ResumeUploadPresenter();
            case 2:
                return new DriveRepository();
            default:
                return null;
        }
    }
}
