/*
 * Declares a RecyclerView.ViewHolder subclass whose only member is a protected no-argument
 * constructor.
 */
package com.prilelia.resume.syvino.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class PendingResponseAdapter$PendingResponseAdapterViewHolder extends RecyclerView.ViewHolder {

    protected PendingResponseAdapter$PendingResponseAdapterViewHolder() {
        super(null);
    }
}
