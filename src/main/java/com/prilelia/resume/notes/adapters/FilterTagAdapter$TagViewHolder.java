/*
 * A RecyclerView view holder type with no fields and only a protected no-argument constructor.
 */
package com.prilelia.resume.notes.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class FilterTagAdapter$TagViewHolder extends RecyclerView.ViewHolder {

  protected FilterTagAdapter$TagViewHolder() {
    super(null);
  }
}
