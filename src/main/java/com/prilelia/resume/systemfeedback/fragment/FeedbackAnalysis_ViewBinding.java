package com.prilelia.resume.systemfeedback.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

/**
 * Fills FeedbackAnalysis's bound views from its inflated layout.
 */
public class FeedbackAnalysis_ViewBinding implements Unbinder {
    private FeedbackAnalysis target;

    public FeedbackAnalysis_ViewBinding(FeedbackAnalysis target, View source) {
        this.target = target;
        target.scrollViewFeedback = Utils.findRequiredViewAsType(source, R.id.scrollview_feedback, "field 'scrollViewFeedback'", ScrollView.class);
        target.feedbackLinearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.feedback_linear_layout_container, "field 'feedbackLinearLayoutContainer'", LinearLayout.class);
        target.relativeLayoutAnalytics = Utils.findRequiredViewAsType(source, R.id.relative_layout_analytics, "field 'relativeLayoutAnalytics'", RelativeLayout.class);
        target.analyticsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_analytics, "field 'analyticsLinearLayout'", LinearLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", AppCompatImageView.class);
        target.resumetype = Utils.findRequiredViewAsType(source, R.id.resumetype, "field 'resumetype'", TypeAppCompatTextView.class);
        target.view_more = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'view_more'", AppCompatButton.class);
        target.view_more_relativelayout = Utils.findRequiredViewAsType(source, R.id.view_more_relativelayout, "field 'view_more_relativelayout'", RelativeLayout.class);
        target.load_analytics = Utils.findRequiredViewAsType(source, R.id.load_analytics, "field 'load_analytics'", AppCompatButton.class);
        target.linear_loading_analytics = Utils.findRequiredViewAsType(source, R.id.linear_loading_analytics, "field 'linear_loading_analytics'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.scrollViewFeedback = null;
        target.feedbackLinearLayoutContainer = null;
        target.relativeLayoutAnalytics = null;
        target.analyticsLinearLayout = null;
        target.indicator = null;
        target.resumetype = null;
        target.view_more = null;
        target.view_more_relativelayout = null;
        target.load_analytics = null;
        target.linear_loading_analytics = null;
        target = null;
    }
}
