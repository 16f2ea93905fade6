/*
 * Looks up the required name text view in the given root view for the pending-response holder,
 * failing with an exception that names the field if it is absent. unbind holds no references to
 * release.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class PendingResponseAdapter$PendingResponseAdapterViewHolder_ViewBinding implements Unbinder {
    public PendingResponseAdapter$PendingResponseAdapterViewHolder_ViewBinding(PendingResponseAdapter$PendingResponseAdapterViewHolder target, View source) {
        TypeAppCompatTextView name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypeAppCompatTextView.class);
        // the holder declares no field to receive this view
        throw null;
    }

    public void unbind() {
    }
}
