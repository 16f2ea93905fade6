package com.prilelia.resume.upload;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

/**
 * Copies each view of the inflated layout into the matching FileUpload field. unbind clears
 * exactly the same set of fields.
 */
public class FileUpload_ViewBinding implements Unbinder {

    private FileUpload target;

    public FileUpload_ViewBinding(FileUpload target, View view) {
        this.target = target;
        target.headingText = s1.c_2.c(view, R.id.heading,
                "field 'headingText'", TypeAppCompatTextView.class);
        target.uploadLayout = s1.c_2.b(view, R.id.upload_layout, "field 'uploadLayout'");
        target.module = s1.c_2.c(view, R.id.module,
                "field 'module'", TypeAppCompatTextView.class);
        target.dropbox = s1.c_2.c(view, R.id.dropbox,
                "field 'dropbox'", AppCompatImageView.class);
        target.drive = s1.c_2.c(view, R.id.drive,
                "field 'drive'", AppCompatImageView.class);
        // The view with id folder is bound to the field named phone.
        target.phone = s1.c_2.c(view, R.id.folder,
                "field 'phone'", AppCompatImageView.class);
        target.progressBar = s1.c_2.c(view, R.id.count_progress_bar,
                "field 'progressBar'", ProgressBar.class);
        target.separator = s1.c_2.b(view, R.id.separator, "field 'separator'");
        target.bottomToolbar = s1.c_2.b(view, R.id.bottom_toolbar, "field 'bottomToolbar'");
        target.retry = s1.c_2.c(view, R.id.retry,
                "field 'retry'", AppCompatButton.class);
        target.upgradeContainer = s1.c_2.c(view, R.id.upgrade_container,
                "field 'upgradeContainer'", LinearLayout.class);
        target.upgradeButton = s1.c_2.c(view, R.id.upgrade_button,
                "field 'upgradeButton'", TypeAppCompatButton.class);
        target.inviteButton = s1.c_2.c(view, R.id.invite_button,
                "field 'inviteButton'", TypeAppCompatButton.class);
    }

    /**
     * Can run once only. target is cleared first, so a second call throws IllegalStateException.
     * Every view field is then nulled so the fragment no longer holds views.
     */
    @Override
    public void unbind() {
        FileUpload target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.headingText = null;
        target.uploadLayout = null;
        target.module = null;
        target.dropbox = null;
        target.drive = null;
        target.phone = null;
        target.progressBar = null;
        target.separator = null;
        target.bottomToolbar = null;
        target.retry = null;
        target.upgradeContainer = null;
        target.upgradeButton = null;
        target.inviteButton = null;
    }
}
