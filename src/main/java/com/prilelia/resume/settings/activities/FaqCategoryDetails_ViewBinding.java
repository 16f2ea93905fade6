/*
 * Fills the toolbar and question-list fields of a FaqCategoryDetails from its inflated layout, and
 * drops the activity reference on unbind.
 */
package com.prilelia.resume.settings.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class FaqCategoryDetails_ViewBinding implements Unbinder {
    private FaqCategoryDetails target;

    public FaqCategoryDetails_ViewBinding(FaqCategoryDetails target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.recyclerviewquestion = Utils.findRequiredViewAsType(source, R.id.recyclerviewquestion, "field 'recyclerviewquestion'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Only the reference is dropped; the view fields on the activity stay set.
        target = null;
    }
}
