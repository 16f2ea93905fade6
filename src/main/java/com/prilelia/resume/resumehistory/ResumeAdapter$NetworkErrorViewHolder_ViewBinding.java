/*
 * Looks up the network-error row's filename and upload-time labels and its reload button by
 * resource id and stores them in the holder, which attaches its retry click handler right after.
 */
package com.prilelia.resume.resumehistory;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ResumeAdapter$NetworkErrorViewHolder_ViewBinding implements Unbinder {

    private ResumeAdapter.NetworkErrorViewHolder target;

    public ResumeAdapter$NetworkErrorViewHolder_ViewBinding(ResumeAdapter.NetworkErrorViewHolder target, View source) {
        this.target = target;
        target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", TypeAppCompatTextView.class);
        target.uploadTime = Utils.findRequiredViewAsType(source, R.id.uploaded_time, "field 'uploadTime'", TypeAppCompatTextView.class);
        // The reload button is found as an AppCompatButton; the holder disables it after a retry
        // tap.
        target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        target = null;
    }

}
