/*
 * Assigns the five @BindView fields of a ResumeSelection by looking up their ids in the given
 * view, and unbind sets them back to null. Each lookup throws, naming the field, if the id is
 * missing or the view has the wrong type, and a second unbind throws IllegalStateException.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class ResumeSelection_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ResumeSelection target;

    public ResumeSelection_ViewBinding(ResumeSelection target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.state_one_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_resume_id, "field 'recyclerView'", RecyclerView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TypeAppCompatTextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.resume_selection_linear_layout, "field 'rootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ResumeSelection target = this.target;
        // A null target means unbind already ran, so a repeat call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyTextView = null;
        target.rootView = null;
    }
}
