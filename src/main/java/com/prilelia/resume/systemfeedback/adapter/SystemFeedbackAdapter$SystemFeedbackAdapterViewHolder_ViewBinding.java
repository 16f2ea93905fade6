/*
 * Fills the icon, indicator and text fields of a feedback row holder from its item view, with each
 * lookup yielding null for a missing id. unbind nulls those three fields and the target, and
 * throws IllegalStateException if called again.
 */
package com.prilelia.resume.systemfeedback.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SystemFeedbackAdapter$SystemFeedbackAdapterViewHolder_ViewBinding implements Unbinder {
    private SystemFeedbackAdapter.SystemFeedbackAdapterViewHolder target;

    public SystemFeedbackAdapter$SystemFeedbackAdapterViewHolder_ViewBinding(SystemFeedbackAdapter.SystemFeedbackAdapterViewHolder target, View source) {
        this.target = target;
        target.icon = Utils.findOptionalViewAsType(source, R.id.icon_image, "field 'icon'", AppCompatImageView.class);
        target.indicator = Utils.findOptionalViewAsType(source, R.id.indicator, "field 'indicator'", AppCompatImageView.class);
        target.text = Utils.findOptionalViewAsType(source, R.id.icon_text, "field 'text'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fields are nulled through target, so this must happen before target itself is
        // cleared.
        target.icon = null;
        target.indicator = null;
        target.text = null;
        target = null;
    }
}
