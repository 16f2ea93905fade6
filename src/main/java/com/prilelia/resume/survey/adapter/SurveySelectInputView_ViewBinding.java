/*
 * Fills the four view fields of a SurveySelectInputView by id from a source view, failing with an
 * exception that names the field when an id is missing or the view has another class. unbind only
 * drops the reference to the target, so the fields keep their views and a second call does not
 * throw.
 */
package com.prilelia.resume.survey.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.SpanAutoComplete;

import butterknife.internal.Utils;

public class SurveySelectInputView_ViewBinding implements Unbinder {
    private SurveySelectInputView target;

    public SurveySelectInputView_ViewBinding(SurveySelectInputView target, View source) {
        this.target = target;

        target.selectLayout = Utils.findRequiredViewAsType(source, R.id.input_select_layout, "field 'selectLayout'", TextInputLayout.class);
        target.autoComplete = Utils.findRequiredViewAsType(source, R.id.input_select, "field 'autoComplete'", SpanAutoComplete.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
