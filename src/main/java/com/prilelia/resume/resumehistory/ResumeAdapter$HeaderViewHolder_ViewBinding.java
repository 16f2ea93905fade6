/*
 * Looks up the greeting row's single name label and stores it in HeaderViewHolder.nameView, where
 * bindName later writes the greeting.
 */
package com.prilelia.resume.resumehistory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ResumeAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    private ResumeAdapter.HeaderViewHolder target;

    public ResumeAdapter$HeaderViewHolder_ViewBinding(ResumeAdapter.HeaderViewHolder target, View source) {
        this.target = target;
        // Throws an exception naming nameView when the inflated layout has no view with id name.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }

}
