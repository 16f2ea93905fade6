/*
 * Finds every view of a finished-resume row by its resource id and assigns each one to the
 * matching ResumeViewHolder field. These are the filename and time labels, the bell area with its
 * curve and arrow text, the logo image and caption, and the score and bullet-count labels with
 * their captions. After construction every field is set, or an exception has been thrown. unbind
 * clears only this object's holder reference and leaves the view fields on the holder.
 */
package com.prilelia.resume.resumehistory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.ArrowText;
import com.prilelia.resume.views.BellCurve;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class ResumeAdapter$ResumeViewHolder_ViewBinding implements Unbinder {

    private ResumeAdapter.ResumeViewHolder target;

    public ResumeAdapter$ResumeViewHolder_ViewBinding(ResumeAdapter.ResumeViewHolder target, View source) {
        this.target = target;
        target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", TypeAppCompatTextView.class);
        target.feedbackLinearLayout = Utils.findRequiredViewAsType(source, R.id.feedback_linear_layout, "field 'feedbackLinearLayout'", LinearLayout.class);
        target.uploadTime = Utils.findRequiredViewAsType(source, R.id.uploaded_time, "field 'uploadTime'", TypeAppCompatTextView.class);
        // bellLayout is looked up as a plain View with no type check. The holder only sets its
        // background and passes it to the click listener.
        target.bellLayout = Utils.findRequiredView(source, R.id.bell_layout, "field 'bellLayout'");
        target.curve = Utils.findRequiredViewAsType(source, R.id.bell_curve, "field 'curve'", BellCurve.class);
        target.arrowText = Utils.findRequiredViewAsType(source, R.id.arrow_text, "field 'arrowText'", ArrowText.class);
        target.logoImage = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'logoImage'", AppCompatImageView.class);
        target.logoText = Utils.findRequiredViewAsType(source, R.id.logo_text, "field 'logoText'", TypeAppCompatTextView.class);
        // These labels are typed as plain TextView, so any TextView subclass declared in the
        // layout passes the type check.
        target.systemFeedback = Utils.findRequiredViewAsType(source, R.id.system_feedback, "field 'systemFeedback'", TextView.class);
        target.impact = Utils.findRequiredViewAsType(source, R.id.impact, "field 'impact'", TextView.class);
        target.presentation = Utils.findRequiredViewAsType(source, R.id.presentation, "field 'presentation'", TextView.class);
        target.competency = Utils.findRequiredViewAsType(source, R.id.competency, "field 'competency'", TextView.class);
        target.impactText = Utils.findRequiredViewAsType(source, R.id.impact_text, "field 'impactText'", TextView.class);
        target.presentationText = Utils.findRequiredViewAsType(source, R.id.presentation_text, "field 'presentationText'", TextView.class);
        target.competencyText = Utils.findRequiredViewAsType(source, R.id.competency_text, "field 'competencyText'", TextView.class);
        target.bulletFeedback = Utils.findRequiredViewAsType(source, R.id.bullet_feedback, "field 'bulletFeedback'", TextView.class);
        // Each count and its caption on the lines after are separate lookups, so ids such as
        // good_bullet and good_text must both exist in the layout.
        target.goodBullets = Utils.findRequiredViewAsType(source, R.id.good_bullet, "field 'goodBullets'", TextView.class);
        target.averageBullets = Utils.findRequiredViewAsType(source, R.id.average_bullet, "field 'averageBullets'", TextView.class);
        target.badBullets = Utils.findRequiredViewAsType(source, R.id.bad_bullet, "field 'badBullets'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(source, R.id.good_text, "field 'goodText'", TextView.class);
        target.averageText = Utils.findRequiredViewAsType(source, R.id.average_text, "field 'averageText'", TextView.class);
        target.badText = Utils.findRequiredViewAsType(source, R.id.bad_text, "field 'badText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clears only this object's holder reference; the holder's own view fields stay set.
        target = null;
    }

}
