/*
 * Connects ProfileViewerFragment's two view fields to the views of an inflated layout and clears
 * them again. The constructor finds profileProgressBar and profileView by id and checks each one's
 * type. unbind nulls both fields and drops the target.
 */
package com.prilelia.resume.settings.accounts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class ProfileViewerFragment_ViewBinding implements Unbinder {
  private ProfileViewerFragment target;

  public ProfileViewerFragment_ViewBinding(ProfileViewerFragment target, View source) {
    this.target = target;

    target.profileProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_progress_bar, "field 'profileProgressBar'", ProgressBar.class);
    target.profileView = Utils.findRequiredViewAsType(source, R.id.profile_view, "field 'profileView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileViewerFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.profileProgressBar = null;
    target.profileView = null;
  }
}
