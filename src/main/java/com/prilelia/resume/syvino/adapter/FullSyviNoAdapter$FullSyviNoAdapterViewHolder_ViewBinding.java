/*
 * The constructor finds the view with id icon_image as an AppCompatImageView and keeps it in a
 * local variable. It then throws a NullPointerException, so no instance is ever returned. unbind
 * does nothing.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class FullSyviNoAdapter$FullSyviNoAdapterViewHolder_ViewBinding implements Unbinder {
  public FullSyviNoAdapter$FullSyviNoAdapterViewHolder_ViewBinding(FullSyviNoAdapter$FullSyviNoAdapterViewHolder target,
      View source) {
    AppCompatImageView icon = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'icon'", AppCompatImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
