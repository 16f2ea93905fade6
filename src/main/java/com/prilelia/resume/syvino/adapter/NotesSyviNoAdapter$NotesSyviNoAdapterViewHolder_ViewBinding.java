/*
 * Connects the note row's message text view to its holder and releases it on unbind.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's binary name plus
 * _ViewBinding and runs the constructor, so the field is set before any bind.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class NotesSyviNoAdapter$NotesSyviNoAdapterViewHolder_ViewBinding implements Unbinder {
    private NotesSyviNoAdapter.NotesSyviNoAdapterViewHolder target;

    public NotesSyviNoAdapter$NotesSyviNoAdapterViewHolder_ViewBinding(NotesSyviNoAdapter.NotesSyviNoAdapterViewHolder target, View source) {
        this.target = target;

        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TypeAppCompatTextView.class);
    }

    public void unbind() {
        NotesSyviNoAdapter.NotesSyviNoAdapterViewHolder target = this.target;
        // Nulling target first makes a second unbind throw instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;
    }
}
