/*
 * Looks up the views of a BaseViewHolder's item layout by resource id, stores them in the holder's
 * fields, and clears those fields again on unbind. The constructor must run before unbind, and
 * unbind works only once, because it nulls target and a second call throws.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

import butterknife.internal.Utils;

public class UndergradCVAdperter$BaseViewHolder_ViewBinding implements Unbinder {
  private UndergradCVAdperter.BaseViewHolder target;

  public UndergradCVAdperter$BaseViewHolder_ViewBinding(UndergradCVAdperter.BaseViewHolder target,
      View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.div_card, "field 'cardView'", CardView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.div, "field 'textView'", FontTextView.class);
    target.bulletSymbol = Utils.findRequiredViewAsType(source, R.id.bullet_symbol, "field 'bulletSymbol'", FontTextView.class);
    // Looked up without the required check, so a layout lacking R.id.line leaves this field null
    // instead of throwing, which matches its @Nullable declaration.
    target.line = source.findViewById(R.id.line);
  }

  @Override
  public void unbind() {
    // A null target marks bindings already released; nulling each field first lets the views be
    // collected while the holder lives on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cardView = null;
    target.layout = null;
    target.textView = null;
    target.bulletSymbol = null;
    target.line = null;
    target = null;
  }
}
