/*
 * Wires a bullet row holder to its text view: the constructor finds the view with id text, checks
 * that it is a FontTextView and stores it as sampletext, and unbind clears that field and the
 * stored holder.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

public class NoSectionAdapter$NoSectionBulletAdapterViewHolder_ViewBinding implements Unbinder {
  private NoSectionAdapter.NoSectionBulletAdapterViewHolder target;

  public NoSectionAdapter$NoSectionBulletAdapterViewHolder_ViewBinding(
      NoSectionAdapter.NoSectionBulletAdapterViewHolder target, View source) {
    this.target = target;

    target.sampletext = Utils.findRequiredViewAsType(source, R.id.text, "field 'sampletext'", FontTextView.class);
  }

  @Override
  public void unbind() {
    NoSectionAdapter.NoSectionBulletAdapterViewHolder target = this.target;
    // A second unbind throws because the holder was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sampletext = null;
  }
}
