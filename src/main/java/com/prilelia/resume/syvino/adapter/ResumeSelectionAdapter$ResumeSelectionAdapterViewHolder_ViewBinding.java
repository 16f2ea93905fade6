/*
 * Connects the name and time text views of a resume row to the holder and clears them on unbind.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's binary name plus
 * _ViewBinding. A missing view fails with an exception quoting the field description.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class ResumeSelectionAdapter$ResumeSelectionAdapterViewHolder_ViewBinding implements Unbinder {
    private ResumeSelectionAdapter.ResumeSelectionAdapterViewHolder target;

    public ResumeSelectionAdapter$ResumeSelectionAdapterViewHolder_ViewBinding(ResumeSelectionAdapter.ResumeSelectionAdapterViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TypeAppCompatTextView.class);
    }

    public void unbind() {
        ResumeSelectionAdapter.ResumeSelectionAdapterViewHolder target = this.target;
        // Nulling target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.time = null;
    }
}
