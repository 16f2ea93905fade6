/*
 * Looks up the icon and the title text view in a category row's view and stores them on its
 * FaqCategoryAdapter row holder; unbind drops the holder reference.
 */
package com.prilelia.resume.settings.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class FaqCategoryAdapter$FaqCategoryAdapterViewHolder_ViewBinding implements Unbinder {
    private FaqCategoryAdapter.FaqCategoryAdapterViewHolder target;

    public FaqCategoryAdapter$FaqCategoryAdapterViewHolder_ViewBinding(FaqCategoryAdapter.FaqCategoryAdapterViewHolder target, View source) {
        this.target = target;

        // Both lookups are required. A row layout that lacks either id, or holds a view of another
        // type there, fails here with the quoted field name in the message.
        target.faq_cat_con = Utils.findRequiredViewAsType(source, R.id.faq_cat_con, "field 'faq_cat_con'", AppCompatImageView.class);
        target.faqCategory = Utils.findRequiredViewAsType(source, R.id.faqCategory, "field 'faqCategory'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
