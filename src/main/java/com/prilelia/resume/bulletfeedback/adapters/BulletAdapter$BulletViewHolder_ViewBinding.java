/*
 * Butter Knife binding for BulletAdapter.BulletViewHolder: the constructor looks up five views by
 * id inside the item view and stores them in the holder's fields, and unbind sets those fields
 * back to null. The quoted strings name the field in the exception Butter Knife throws when a
 * required view is missing or has the wrong type.
 */
package com.prilelia.resume.bulletfeedback.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class BulletAdapter$BulletViewHolder_ViewBinding implements Unbinder {
    private BulletAdapter.BulletViewHolder target;

    public BulletAdapter$BulletViewHolder_ViewBinding(BulletAdapter.BulletViewHolder target, View source) {
        this.target = target;

        target.selectionStrip = Utils.findRequiredView(source, R.id.selection_strip, "field 'selectionStrip'");
        target.itemBulletContent = Utils.findRequiredViewAsType(source, R.id.item_bullet_content, "field 'itemBulletContent'", FontTextView.class);
        target.feedbackIcon = Utils.findRequiredViewAsType(source, R.id.feedback_icon, "field 'feedbackIcon'", AppCompatImageView.class);
        target.feedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedbackText'", TypeAppCompatTextView.class);
        target.bulletLayout = Utils.findRequiredViewAsType(source, R.id.bullet_layout, "field 'bulletLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Taking the target and clearing the field before anything else makes any later unbind
        // call return at once.
        BulletAdapter.BulletViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.selectionStrip = null;
        target.itemBulletContent = null;
        target.feedbackIcon = null;
        target.feedbackText = null;
        target.bulletLayout = null;
    }
}
