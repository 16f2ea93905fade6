/*
 * Looks up the fragment's views in an inflated layout, stores each one directly into a field of
 * the fragment, and clears those fields again on unbind. The constructor can only run once the
 * layout exists, because every lookup is a required one and ButterKnife's Utils throws when an id
 * is missing or the view has the wrong type. unbind nulls every field the constructor set and
 * drops the fragment reference. A second unbind throws, since the target is already null by then.
 */
package com.prilelia.resume.systemfeedbackinfragment.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.viewgroup.SlidingUpPanelLayout;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class SystemFeedbackFragment_ViewBinding implements Unbinder {
   /**
    * The fragment whose fields were filled. It is non-null from construction until the first
    * unbind, and unbind uses its null state to detect a repeated call.
    */
   private SystemFeedbackFragment target;

   public SystemFeedbackFragment_ViewBinding(SystemFeedbackFragment target, View view) {
      this.target = target;
      // The id (placeHolder) and the field name differ here. The string argument only names the
      // field in the exception message if the lookup fails.
      target.loadingLayoutViewStub = Utils.findRequiredViewAsType(view, R.id.placeHolder, "field 'loadingLayoutViewStub'", ViewStub.class);
      target.system_feedback_relative_layout = Utils.findRequiredViewAsType(view, R.id.system_feedback_relative_layout, "field 'system_feedback_relative_layout'", RelativeLayout.class);
      target.mFeedbackContainer = Utils.findRequiredViewAsType(view, R.id.feedbackContainer, "field 'mFeedbackContainer'", SlidingUpPanelLayout.class);
      target.slideUpDown = Utils.findRequiredViewAsType(view, R.id.slideupdown, "field 'slideUpDown'", AppCompatImageView.class);
      // recyclerView is read from R.id.content, so the view with that id in this layout must be a
      // RecyclerView or the typed lookup throws.
      target.recyclerView = Utils.findRequiredViewAsType(view, R.id.content, "field 'recyclerView'", RecyclerView.class);
      target.optionRecyclerView = Utils.findRequiredViewAsType(view, R.id.system_feedback_options, "field 'optionRecyclerView'", RecyclerView.class);
      // upgradeLayout uses the untyped lookup, so any kind of View at R.id.upgrade_layout is
      // accepted without a cast.
      target.upgradeLayout = Utils.findRequiredView(view, R.id.upgrade_layout, "field 'upgradeLayout'");
      target.draggable = Utils.findRequiredViewAsType(view, R.id.dragable, "field 'draggable'", LinearLayout.class);
      target.upgradeButton = Utils.findRequiredViewAsType(view, R.id.upgrade_button, "field 'upgradeButton'", AppCompatButton.class);
      target.upgradeOrButton = Utils.findRequiredViewAsType(view, R.id.or, "field 'upgradeOrButton'", TypeAppCompatTextView.class);
      target.inviteButton = Utils.findRequiredViewAsType(view, R.id.invite_button, "field 'inviteButton'", AppCompatButton.class);
      target.text_selected = Utils.findRequiredViewAsType(view, R.id.text_selected, "field 'text_selected'", TypeAppCompatTextView.class);
      // The field is filled with a LinearLayout, so its declared type must accept LinearLayout
      // whatever its name suggests.
      target.relativeLayoutAnalytics = Utils.findRequiredViewAsType(view, R.id.analytics, "field 'relativeLayoutAnalytics'", LinearLayout.class);
      target.feedbackLinearLayoutContainer = Utils.findRequiredViewAsType(view, R.id.feedbackLinearLayoutContainer, "field 'feedbackLinearLayoutContainer'", LinearLayout.class);
      target.scrollViewFeedback = Utils.findRequiredViewAsType(view, R.id.scrollViewFeedback, "field 'scrollViewFeedback'", ScrollView.class);
      target.analyticsLinearLayout = Utils.findRequiredViewAsType(view, R.id.analyticsLinearLayout, "field 'analyticsLinearLayout'", LinearLayout.class);
      target.view_more = Utils.findRequiredViewAsType(view, R.id.view_more, "field 'view_more'", AppCompatButton.class);
      target.viewMoreRelativeLayout = Utils.findRequiredViewAsType(view, R.id.view_more_relativelayout, "field 'viewMoreRelativeLayout'", RelativeLayout.class);
      target.linear_loading_analytics = Utils.findRequiredViewAsType(view, R.id.linear_loading_analytics, "field 'linear_loading_analytics'", LinearLayout.class);
      target.load_analytics = Utils.findRequiredViewAsType(view, R.id.load_analytics, "field 'load_analytics'", AppCompatButton.class);
      target.more_feedback_type = Utils.findRequiredViewAsType(view, R.id.more_feedback_type, "field 'more_feedback_type'", TypeAppCompatTextView.class);
      target.resumeType = Utils.findRequiredViewAsType(view, R.id.resumetype, "field 'resumeType'", TypeAppCompatTextView.class);
      target.indicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicator'", AppCompatImageView.class);
   }

   @Override
   public void unbind() {
      // The target is copied to a local and the field cleared before the views are released, so
      // the binding gives up its fragment reference even though the views are nulled afterwards.
      SystemFeedbackFragment target = this.target;
      if(target != null) {
         this.target = null;
         target.loadingLayoutViewStub = null;
         target.system_feedback_relative_layout = null;
         target.mFeedbackContainer = null;
         target.slideUpDown = null;
         target.recyclerView = null;
         target.optionRecyclerView = null;
         target.upgradeLayout = null;
         target.draggable = null;
         target.upgradeButton = null;
         target.upgradeOrButton = null;
         target.inviteButton = null;
         target.text_selected = null;
         target.relativeLayoutAnalytics = null;
         target.feedbackLinearLayoutContainer = null;
         target.scrollViewFeedback = null;
         target.analyticsLinearLayout = null;
         target.view_more = null;
         target.viewMoreRelativeLayout = null;
         target.linear_loading_analytics = null;
         target.load_analytics = null;
         target.more_feedback_type = null;
         target.resumeType = null;
         target.indicator = null;
      } else {
         // Reached on a second unbind, because the first one already set target to null.
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
