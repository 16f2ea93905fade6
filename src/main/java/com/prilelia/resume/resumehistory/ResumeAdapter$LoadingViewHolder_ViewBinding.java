/*
 * Looks up the in-progress row's filename, upload-time, progress bar and module label by resource
 * id and assigns them to the holder. The holder's bindPayload later writes the percent and step
 * text into these views.
 */
package com.prilelia.resume.resumehistory;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ResumeAdapter$LoadingViewHolder_ViewBinding implements Unbinder {

    private ResumeAdapter.LoadingViewHolder target;

    public ResumeAdapter$LoadingViewHolder_ViewBinding(ResumeAdapter.LoadingViewHolder target, View source) {
        this.target = target;
        target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", TypeAppCompatTextView.class);
        target.uploadTime = Utils.findRequiredViewAsType(source, R.id.uploaded_time, "field 'uploadTime'", TypeAppCompatTextView.class);
        // The bar is the only view here that is not a text label; the holder switches it between
        // indeterminate and determinate modes.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.module = Utils.findRequiredViewAsType(source, R.id.module, "field 'module'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }

}
