/*
 * Declares a view holder type whose only constructor passes null to RecyclerView.ViewHolder.
 */
package com.prilelia.resume.syvino.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class FullSyviNoAdapter$FullSyviNoAdapterViewHolder extends RecyclerView.ViewHolder {
  protected FullSyviNoAdapter$FullSyviNoAdapterViewHolder() {
    super(null);
  }
}
