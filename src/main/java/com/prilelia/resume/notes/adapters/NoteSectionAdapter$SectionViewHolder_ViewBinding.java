package com.prilelia.resume.notes.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class NoteSectionAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private NoteSectionAdapter.SectionViewHolder target;

  public NoteSectionAdapter$SectionViewHolder_ViewBinding(NoteSectionAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    // Throws if the header layout has no R.id.title view or that view is not a
    // TypeAppCompatTextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NoteSectionAdapter.SectionViewHolder target = this.target;
    // A second unbind fails here, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
