/*
 * Connects FileUpload's view fields to the inflated card layout. The constructor looks up each id
 * and assigns the view straight to the fragment's package-private fields, and unbind sets all
 * thirteen back to null. The required-view helpers fail when an id is missing from the layout or
 * the view does not have the expected type.
 */
package com.prilelia.resume.upload;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class FileUpload_ViewBinding implements Unbinder {

    /**
     * Held only so that unbind knows which fragment to clear; it is null after unbind.
     */
    private FileUpload target;

    public FileUpload_ViewBinding(FileUpload target, View view) {
        this.target = target;
        target.headingText = Utils.findRequiredViewAsType(view, R.id.heading,
                "field 'headingText'", TypeAppCompatTextView.class);
        target.uploadLayout = Utils.findRequiredView(view, R.id.upload_layout, "field 'uploadLayout'");
        target.module = Utils.findRequiredViewAsType(view, R.id.module,
                "field 'module'", TypeAppCompatTextView.class);
        target.dropbox = Utils.findRequiredViewAsType(view, R.id.dropbox,
                "field 'dropbox'", AppCompatImageView.class);
        target.drive = Utils.findRequiredViewAsType(view, R.id.drive,
                "field 'drive'", AppCompatImageView.class);
        // The phone field is bound to the R.id.folder view.
        target.phone = Utils.findRequiredViewAsType(view, R.id.folder,
                "field 'phone'", AppCompatImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.count_progress_bar,
                "field 'progressBar'", ProgressBar.class);
        target.separator = Utils.findRequiredView(view, R.id.separator, "field 'separator'");
        target.bottomToolbar = Utils.findRequiredView(view, R.id.bottom_toolbar, "field 'bottomToolbar'");
        target.retry = Utils.findRequiredViewAsType(view, R.id.retry,
                "field 'retry'", AppCompatButton.class);
        target.upgradeContainer = Utils.findRequiredViewAsType(view, R.id.upgrade_container,
                "field 'upgradeContainer'", LinearLayout.class);
        target.upgradeButton = Utils.findRequiredViewAsType(view, R.id.upgrade_button,
                "field 'upgradeButton'", TypeAppCompatButton.class);
        target.inviteButton = Utils.findRequiredViewAsType(view, R.id.invite_button,
                "field 'inviteButton'", TypeAppCompatButton.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws, so each binding can be released only once.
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
