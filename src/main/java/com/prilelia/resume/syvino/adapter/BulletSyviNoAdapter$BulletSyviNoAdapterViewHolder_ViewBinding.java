/*
 * The constructor looks up the view with id content as a TypeAppCompatTextView and keeps it only
 * in a local variable. It then throws a NullPointerException, so it never returns. unbind has an
 * empty body.
 */
package com.prilelia.resume.syvino.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class BulletSyviNoAdapter$BulletSyviNoAdapterViewHolder_ViewBinding implements Unbinder {
  public BulletSyviNoAdapter$BulletSyviNoAdapterViewHolder_ViewBinding(BulletSyviNoAdapter$BulletSyviNoAdapterViewHolder target,
      View source) {
    TypeAppCompatTextView content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TypeAppCompatTextView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
