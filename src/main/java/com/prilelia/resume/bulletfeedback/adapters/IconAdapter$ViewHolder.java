/*
 * RecyclerView view holder whose only constructor is protected and takes no arguments.
 */
package com.prilelia.resume.bulletfeedback.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class IconAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected IconAdapter$ViewHolder() {
        super(null);
    }
}
