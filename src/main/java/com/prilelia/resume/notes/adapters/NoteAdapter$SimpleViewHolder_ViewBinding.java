/*
 * Fills the four view fields of a NoteAdapter simple-note holder from its item view, and clears
 * them again. The title, text and time text views and the reminder image are resolved by id,
 * throwing with the field's name when one is absent or mistyped. Unlike the selected holder's
 * binding, there is no check image. unbind drops its target first, so a repeated call throws
 * IllegalStateException.
 */
package com.prilelia.resume.notes.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

public class NoteAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private NoteAdapter.SimpleViewHolder target;

  public NoteAdapter$SimpleViewHolder_ViewBinding(NoteAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.note_title, "field 'titleView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'textView'", TextView.class);
    target.modifiedView = Utils.findRequiredViewAsType(source, R.id.note_time, "field 'modifiedView'", TextView.class);
    target.reminder = Utils.findRequiredViewAsType(source, R.id.reminder, "field 'reminder'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    NoteAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.textView = null;
    target.modifiedView = null;
    target.reminder = null;
  }
}
