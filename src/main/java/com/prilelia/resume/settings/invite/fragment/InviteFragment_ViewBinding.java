/*
 * Connects InviteFragment's annotated fields and click handlers to the inflated layout, and undoes
 * that wiring on unbind. ButterKnife.bind finds this class by the fragment's name and calls its
 * constructor with the fragment and the root view. The constructor fills ten view fields and
 * attaches debouncing listeners to four share views. It keeps those views so unbind can later
 * detach their listeners and null every reference.
 */
package com.prilelia.resume.settings.invite.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class InviteFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; while it is non-null, the bindings are live.
   */
  private InviteFragment target;

  /**
   * This and the three fields below hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View linkedinShareView;

  private View mailShareView;

  private View twitterShareView;

  private View facebookShareView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the id is missing from the layout or
   * the view has the wrong type; the quoted field or method name goes into that error message.
   */
  public InviteFragment_ViewBinding(final InviteFragment target, View source) {
    this.target = target;

    View view;
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.invite_container, "field 'layoutContainer'", FrameLayout.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.link, "field 'link'", TypeAppCompatTextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", AppCompatImageButton.class);
    target.share_button = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'share_button'", AppCompatImageButton.class);
    target.nested_layout = Utils.findRequiredViewAsType(source, R.id.nested_layout, "field 'nested_layout'", NestedScrollView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TypeAppCompatTextView.class);
    target.referralInviteCount = Utils.findRequiredViewAsType(source, R.id.referral_image_invite, "field 'referralInviteCount'", TypeAppCompatTextView.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TypeAppCompatButton.class);
    // Looked up as a plain View because the field is declared as View.
    target.stub_no_connection = Utils.findRequiredView(source, R.id.stub_no_connection, "field 'stub_no_connection'");
    view = Utils.findRequiredView(source, R.id.linkedin_share, "method 'onLinkedInShareClick'");
    linkedinShareView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a quick double tap runs the share handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkedInShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_share, "method 'onFacebookShareClick'");
    facebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_share, "method 'onTwitterShareClick'");
    twitterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_share, "method 'onMailShareClick'");
    mailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMailShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    InviteFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees the bindings as already gone.
    this.target = null;

    // Nulling the view fields means the fragment no longer holds its old view hierarchy.
    target.layoutContainer = null;
    target.link = null;
    target.progressbar = null;
    target.copy = null;
    target.share_button = null;
    target.nested_layout = null;
    target.count = null;
    target.referralInviteCount = null;
    target.retry = null;
    target.stub_no_connection = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    linkedinShareView.setOnClickListener(null);
    linkedinShareView = null;
    facebookShareView.setOnClickListener(null);
    facebookShareView = null;
    twitterShareView.setOnClickListener(null);
    twitterShareView = null;
    mailShareView.setOnClickListener(null);
    mailShareView = null;
  }
}
