/*
 * Butter Knife binding for BulletDetailFragment: the constructor finds the list, strip, bullet
 * text and root views by id in the inflated layout and assigns them to the fragment's fields, and
 * unbind sets them back to null. A missing view, or one of the wrong type, makes the lookup throw
 * with the field name given.
 */
package com.prilelia.resume.bulletfeedback.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class BulletDetailFragment_ViewBinding implements Unbinder {
    private BulletDetailFragment target;

    public BulletDetailFragment_ViewBinding(BulletDetailFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mStrip = Utils.findRequiredView(source, R.id.indicator_strip, "field 'mStrip'");
        target.mBullet = Utils.findRequiredViewAsType(source, R.id.bullet, "field 'mBullet'", TypeAppCompatTextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        // Clearing the target first makes a repeated unbind return at once.
        BulletDetailFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mStrip = null;
        target.mBullet = null;
        target.rootView = null;
    }
}
