/*
 * Looks up each view the activity marks with @BindView in the given root view and stores it in
 * that field, and unbind drops them all again. Lookups throw when a view is missing or has another
 * type, so the layout must contain every id used here. The target is held from construction until
 * unbind, and a second unbind throws.
 */
package com.prilelia.resume.syvino.activities;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

/**
 * Holds the activity whose fields were filled; null after unbind.
 */
public class AskForFeedbackSummary_ViewBinding implements Unbinder {
  private AskForFeedbackSummary target;

  /**
   * The 17 lookups match the activity's 17 annotated fields one to one; source is the root the
   * views are searched under.
   */
  public AskForFeedbackSummary_ViewBinding(AskForFeedbackSummary target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message thrown when the id is absent or of
    // the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.loadingLayoutViewStub = Utils.findRequiredViewAsType(source, R.id.network_feedback_summary, "field 'loadingLayoutViewStub'", ViewStub.class);
    target.first_relative = Utils.findRequiredViewAsType(source, R.id.first_relative, "field 'first_relative'", RelativeLayout.class);
    target.second_relative = Utils.findRequiredViewAsType(source, R.id.second_relative, "field 'second_relative'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatEditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", AppCompatEditText.class);
    target.textlenght = Utils.findRequiredViewAsType(source, R.id.textlenght, "field 'textlenght'", AppCompatTextView.class);
    target.full_list = Utils.findRequiredViewAsType(source, R.id.full_list, "field 'full_list'", AppCompatButton.class);
    target.added_email_1 = Utils.findRequiredViewAsType(source, R.id.added_email_1, "field 'added_email_1'", AppCompatTextView.class);
    target.added_email_2 = Utils.findRequiredViewAsType(source, R.id.added_email_2, "field 'added_email_2'", AppCompatTextView.class);
    target.added_name_1 = Utils.findRequiredViewAsType(source, R.id.added_name_1, "field 'added_name_1'", AppCompatTextView.class);
    target.added_name_2 = Utils.findRequiredViewAsType(source, R.id.added_name_2, "field 'added_name_2'", AppCompatTextView.class);
    target.reviewer_icon_1 = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_1, "field 'reviewer_icon_1'", AppCompatTextView.class);
    target.reviewer_icon_2 = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_2, "field 'reviewer_icon_2'", AppCompatTextView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.reviewer_icon_image_1 = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image_1, "field 'reviewer_icon_image_1'", AppCompatImageView.class);
    target.reviewer_icon_image_2 = Utils.findRequiredViewAsType(source, R.id.reviewer_icon_image_2, "field 'reviewer_icon_image_2'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AskForFeedbackSummary target = this.target;
    // Clearing the target first is what lets a repeated unbind be detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to the views so they can be collected.
    target.mToolbar = null;
    target.loadingLayoutViewStub = null;
    target.first_relative = null;
    target.second_relative = null;
    target.title = null;
    target.message = null;
    target.textlenght = null;
    target.full_list = null;
    target.added_email_1 = null;
    target.added_email_2 = null;
    target.added_name_1 = null;
    target.added_name_2 = null;
    target.reviewer_icon_1 = null;
    target.reviewer_icon_2 = null;
    target.coordinator = null;
    target.reviewer_icon_image_1 = null;
    target.reviewer_icon_image_2 = null;
  }
}
