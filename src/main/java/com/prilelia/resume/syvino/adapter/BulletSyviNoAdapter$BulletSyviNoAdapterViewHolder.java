/*
 * Declares a view holder type with one protected constructor that passes null to
 * RecyclerView.ViewHolder.
 */
package com.prilelia.resume.syvino.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class BulletSyviNoAdapter$BulletSyviNoAdapterViewHolder extends RecyclerView.ViewHolder {
  protected BulletSyviNoAdapter$BulletSyviNoAdapterViewHolder() {
    super(null);
  }
}
