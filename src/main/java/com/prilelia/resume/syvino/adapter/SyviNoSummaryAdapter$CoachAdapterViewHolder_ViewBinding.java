/*
 * Connects the five views of a summary row, including the delete button, to the holder and
 * releases them on unbind. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary name plus _ViewBinding. It runs this constructor before the holder attaches its
 * delete click listener, which needs the delete field set.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SyviNoSummaryAdapter$CoachAdapterViewHolder_ViewBinding implements Unbinder {
    private SyviNoSummaryAdapter.CoachAdapterViewHolder target;

    public SyviNoSummaryAdapter$CoachAdapterViewHolder_ViewBinding(SyviNoSummaryAdapter.CoachAdapterViewHolder target, View source) {
        this.target = target;

        target.reviewer_icon = Utils.findRequiredViewAsType(source, R.id.reviewer_icon, "field 'reviewer_icon'", TypeAppCompatTextView.class);
        target.added_name = Utils.findRequiredViewAsType(source, R.id.added_name, "field 'added_name'", TypeAppCompatTextView.class);
        target.added_email = Utils.findRequiredViewAsType(source, R.id.added_email, "field 'added_email'", TypeAppCompatTextView.class);
        // The holder calls setOnClickListener on delete right after binding, so this field must be
        // filled here.
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", AppCompatImageView.class);
        target.reviewer_icon_image = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image, "field 'reviewer_icon_image'", AppCompatImageView.class);
    }

    public void unbind() {
        SyviNoSummaryAdapter.CoachAdapterViewHolder target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reviewer_icon = null;
        target.added_name = null;
        target.added_email = null;
        target.delete = null;
        target.reviewer_icon_image = null;
    }
}
