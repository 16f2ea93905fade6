/*
 * Connects OverallFeedback's eight annotated view fields to views in an inflated layout, and later
 * clears them. The constructor looks up each view by id and expected class, failing at once if one
 * is missing or of the wrong type. unbind then sets every field back to null, so the fragment
 * holds no views after its layout is gone.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class OverallFeedback_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private OverallFeedback target;

  public OverallFeedback_ViewBinding(OverallFeedback target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not of the given class. A layout change therefore surfaces at bind time rather than as a
    // later null.
    target.overAllRating = Utils.findRequiredViewAsType(source, R.id.overAllRating, "field 'overAllRating'", SimpleRatingBar.class);
    target.presentationRating = Utils.findRequiredViewAsType(source, R.id.presentationRating, "field 'presentationRating'", SimpleRatingBar.class);
    target.competencyRating = Utils.findRequiredViewAsType(source, R.id.competencyRating, "field 'competencyRating'", SimpleRatingBar.class);
    target.impactRating = Utils.findRequiredViewAsType(source, R.id.impactRating, "field 'impactRating'", SimpleRatingBar.class);
    target.relevanceRating = Utils.findRequiredViewAsType(source, R.id.relevanceRating, "field 'relevanceRating'", SimpleRatingBar.class);
    target.analyticsLinearLayout = Utils.findRequiredViewAsType(source, R.id.analyticsLinearLayout, "field 'analyticsLinearLayout'", LinearLayout.class);
    target.messageAppCompatText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageAppCompatText'", AppCompatTextView.class);
    target.overAllScrollView = Utils.findRequiredViewAsType(source, R.id.overAllScrollView, "field 'overAllScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    OverallFeedback target = this.target;
    // A second unbind throws instead of doing nothing, since the target reference has already been
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overAllRating = null;
    target.presentationRating = null;
    target.competencyRating = null;
    target.impactRating = null;
    target.relevanceRating = null;
    target.analyticsLinearLayout = null;
    target.messageAppCompatText = null;
    target.overAllScrollView = null;
  }
}
