/*
 * Looks up a failed-resume row's filename, upload-time and support-link text views by resource id
 * and stores them in the holder's fields, so the holder can bind data and attach its support click
 * right after.
 */
package com.prilelia.resume.resumehistory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ResumeAdapter$ErrorViewHolder_ViewBinding implements Unbinder {

    private ResumeAdapter.ErrorViewHolder target;

    public ResumeAdapter$ErrorViewHolder_ViewBinding(ResumeAdapter.ErrorViewHolder target, View source) {
        this.target = target;
        target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", TypeAppCompatTextView.class);
        target.uploadTime = Utils.findRequiredViewAsType(source, R.id.uploaded_time, "field 'uploadTime'", TypeAppCompatTextView.class);
        target.emailText = Utils.findRequiredViewAsType(source, R.id.support_link, "field 'emailText'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        // Drops only this object's reference to the holder; the holder keeps its view fields.
        target = null;
    }

}
