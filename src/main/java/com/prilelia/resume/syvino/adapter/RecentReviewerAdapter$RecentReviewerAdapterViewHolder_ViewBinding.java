/*
 * Connects the six views of a recent-reviewer row to the holder's fields and releases them again.
 * ButterKnife.bind in the holder's constructor locates this class by the holder's binary name plus
 * _ViewBinding and calls this constructor. As a result, every field is set before onBindViewHolder
 * touches it.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class RecentReviewerAdapter$RecentReviewerAdapterViewHolder_ViewBinding implements Unbinder {
    private RecentReviewerAdapter.RecentReviewerAdapterViewHolder target;

    public RecentReviewerAdapter$RecentReviewerAdapterViewHolder_ViewBinding(RecentReviewerAdapter.RecentReviewerAdapterViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of another type, fails binding with an
        // exception that quotes the given field description.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
        target.reviewer_icon_image = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image, "field 'reviewer_icon_image'", AppCompatImageView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TypeAppCompatTextView.class);
        target.ago = Utils.findRequiredViewAsType(source, R.id.ago, "field 'ago'", TypeAppCompatTextView.class);
        target.selected_icon = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'selected_icon'", AppCompatImageView.class);
        target.reviewer_icon = Utils.findRequiredViewAsType(source, R.id.reviewer_icon, "field 'reviewer_icon'", TypeAppCompatTextView.class);
    }

    public void unbind() {
        RecentReviewerAdapter.RecentReviewerAdapterViewHolder target = this.target;
        // Nulling target first makes a second unbind throw instead of silently repeating. The
        // clears below drop the holder's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.reviewer_icon_image = null;
        target.email = null;
        target.ago = null;
        target.selected_icon = null;
        target.reviewer_icon = null;
    }
}
