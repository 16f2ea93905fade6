/*
 * Fills the view fields of a WebSystemFeedbackActivity by looking up each id in a source view.
 * Every lookup is optional: an id absent from the layout leaves its field null instead of failing,
 * so the activity must check fields before use when a layout may omit them. A view that is found
 * but has the wrong class still fails the cast. unbind only clears the target reference, leaving
 * the fields set, and refuses a second call.
 */
package com.prilelia.resume.systemfeedback;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.viewgroup.SlidingUpPanelLayout;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class WebSystemFeedbackActivity_ViewBinding implements Unbinder {
    private WebSystemFeedbackActivity target;

    public WebSystemFeedbackActivity_ViewBinding(WebSystemFeedbackActivity target, View source) {
        // The target is kept so unbind can tell whether the bindings were already cleared.
        this.target = target;
        // Returns null when no view with this id exists; the quoted field name is used only in the
        // error message if the cast fails.
        target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.loadingLayoutViewStub = Utils.findOptionalViewAsType(source, R.id.placeHolder, "field 'loadingLayoutViewStub'", ViewStub.class);
        target.system_feedback_relative_layout = Utils.findOptionalViewAsType(source, R.id.system_feedback_relative_layout, "field 'system_feedback_relative_layout'", RelativeLayout.class);
        target.webView = Utils.findOptionalViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.mSystemFeedbackOptions = Utils.findOptionalViewAsType(source, R.id.system_feedback_options, "field 'mSystemFeedbackOptions'", RecyclerView.class);
        target.mFeedbackContainer = Utils.findOptionalViewAsType(source, R.id.feedbackContainer, "field 'mFeedbackContainer'", SlidingUpPanelLayout.class);
        target.slideupdown = Utils.findOptionalViewAsType(source, R.id.slideupdown, "field 'slideupdown'", AppCompatImageView.class);
        target.dragable = Utils.findOptionalViewAsType(source, R.id.dragable, "field 'dragable'", LinearLayout.class);
        target.text_selected = Utils.findOptionalViewAsType(source, R.id.text_selected, "field 'text_selected'", TypeAppCompatTextView.class);
        // Typed as plain View, so any view class with this id is accepted.
        target.upgradeLayout = Utils.findOptionalViewAsType(source, R.id.upgrade_layout, "field 'upgradeLayout'", View.class);
        target.upgradeButton = Utils.findOptionalViewAsType(source, R.id.upgrade_button, "field 'upgradeButton'", AppCompatButton.class);
        // The view with id or is cast to a text view, so it must be one if present.
        target.upgradeOrLayout = Utils.findOptionalViewAsType(source, R.id.or, "field 'upgradeOrLayout'", TypeAppCompatTextView.class);
        target.inviteButton = Utils.findOptionalViewAsType(source, R.id.invite_button, "field 'inviteButton'", AppCompatButton.class);
        // The id differs from the field name; the lookup follows the id, and the quoted string
        // only labels errors.
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.efcr, "field 'appBarLayout'", AppBarLayout.class);
        target.resumetype = Utils.findOptionalViewAsType(source, R.id.resumetype, "field 'resumetype'", TypeAppCompatTextView.class);
        target.indicator = Utils.findOptionalViewAsType(source, R.id.indicator, "field 'indicator'", AppCompatImageView.class);
        // Cast to LinearLayout, so the view with id analytics must be a LinearLayout if present,
        // whatever the field name suggests.
        target.relativeLayoutAnalytics = Utils.findOptionalViewAsType(source, R.id.analytics, "field 'relativeLayoutAnalytics'", LinearLayout.class);
        target.feedbackLinearLayoutContainer = Utils.findOptionalViewAsType(source, R.id.feedbackLinearLayoutContainer, "field 'feedbackLinearLayoutContainer'", LinearLayout.class);
        target.scrollViewFeedback = Utils.findOptionalViewAsType(source, R.id.scrollViewFeedback, "field 'scrollViewFeedback'", ScrollView.class);
        target.analyticsLinearLayout = Utils.findOptionalViewAsType(source, R.id.analyticsLinearLayout, "field 'analyticsLinearLayout'", LinearLayout.class);
        target.view_more = Utils.findOptionalViewAsType(source, R.id.view_more, "field 'view_more'", AppCompatButton.class);
        target.view_more_relativelayout = Utils.findOptionalViewAsType(source, R.id.view_more_relativelayout, "field 'view_more_relativelayout'", RelativeLayout.class);
        target.linear_loading_analytics = Utils.findOptionalViewAsType(source, R.id.linear_loading_analytics, "field 'linear_loading_analytics'", LinearLayout.class);
        target.more_feedback_type = Utils.findOptionalViewAsType(source, R.id.more_feedback_type, "field 'more_feedback_type'", TypeAppCompatTextView.class);
        target.load_analytics = Utils.findOptionalViewAsType(source, R.id.load_analytics, "field 'load_analytics'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        // Guards against a second unbind: once target is null, the call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only the reference to the activity is dropped, and its fields still hold the views.
        target = null;
    }
}
