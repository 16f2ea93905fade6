package com.prilelia.resume.settings.invite;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.ui.click.ViewFinder;

public class GmailPeopleAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private GmailPeopleAdapter.EmptyViewHolder target;

  public GmailPeopleAdapter$EmptyViewHolder_ViewBinding(GmailPeopleAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.textView = ViewFinder.findRequiredViewAsType(source, R.id.empty_text, "field 'textView'", TypeAppCompatTextView.class);
    target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.empty_image, "field 'imageView'", AppCompatImageView.class);
  }

}
