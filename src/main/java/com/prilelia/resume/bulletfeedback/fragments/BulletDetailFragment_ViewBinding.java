package com.prilelia.resume.bulletfeedback.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.ui.click.c_2;

public class BulletDetailFragment_ViewBinding implements Unbinder {
    private BulletDetailFragment target;

    public BulletDetailFragment_ViewBinding(BulletDetailFragment target, View source) {
        this.target = target;

        target.mRecyclerView = c_2.c(source, R.id.feedback_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mStrip = c_2.b(source, R.id.indicator_strip, "field 'mStrip'");
        target.mBullet = c_2.c(source, R.id.bullet, "field 'mBullet'", TypeAppCompatTextView.class);
        target.rootView = c_2.b(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        // Nulling target first makes repeated unbind calls harmless.
        BulletDetailFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Clearing the fields releases the destroyed view hierarchy.
        target.mRecyclerView = null;
        target.mStrip = null;
        target.mBullet = null;
        target.rootView = null;
    }
}
