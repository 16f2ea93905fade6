/*
 * Connects the three bound fields of NoteListFragment to views in the inflated layout by id and
 * type, and clears them again. findRequiredViewAsType fails if a view is missing or has the wrong
 * type.
 */
package com.prilelia.resume.notes.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class NoteListFragment_ViewBinding implements Unbinder {
  private NoteListFragment target;

  public NoteListFragment_ViewBinding(NoteListFragment target, View source) {
    this.target = target;

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.note_list, "field 'recyclerView'", RecyclerView.class);
    target.fab =
        Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.noteAnnotation =
        Utils.findRequiredViewAsType(source, R.id.notes_annotation, "field 'noteAnnotation'", TypeAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NoteListFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fab = null;
    target.noteAnnotation = null;
  }
}
