/*
 * Links SurveyFragment's view fields and submit click to the views in the fragment's root and
 * later releases them. The constructor looks up each field by id and wires the submit button to
 * onSubmitClick; unbind nulls the same fields and detaches the listener. Binding must come after
 * the root view is inflated, as in onCreateView.
 */
package com.prilelia.resume.survey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.survey.adapter.SurveySelectInputView;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class SurveyFragment_ViewBinding implements Unbinder {
    private SurveyFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View submitView;

    public SurveyFragment_ViewBinding(final SurveyFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field when its id is missing from the layout
        // or has a different view type; the quoted text is used only in that message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_survey, "field 'progressBar'", ProgressBar.class);
        target.surveySurface = Utils.findRequiredViewAsType(source, R.id.survey_surface, "field 'surveySurface'", LinearLayout.class);
        target.selectedFunctionRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_function_recycler_view, "field 'selectedFunctionRecyclerView'", RecyclerView.class);
        target.selectedIndustryRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_industry_recycler_view, "field 'selectedIndustryRecyclerView'", RecyclerView.class);
        target.selectedExpRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_exp_recycler_view, "field 'selectedExpRecyclerView'", RecyclerView.class);
        target.surveySelectInputViewFunction = Utils.findRequiredViewAsType(source, R.id.survey_select_inputView_function, "field 'surveySelectInputViewFunction'", SurveySelectInputView.class);
        target.surveySelectInputViewIndustry = Utils.findRequiredViewAsType(source, R.id.survey_select_inputView_industry, "field 'surveySelectInputViewIndustry'", SurveySelectInputView.class);
        target.surveySelectInputViewExp = Utils.findRequiredViewAsType(source, R.id.survey_select_inputView_exp, "field 'surveySelectInputViewExp'", SurveySelectInputView.class);
        target.greeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greeting'", TypeAppCompatTextView.class);
        // The submit view is looked up once and serves both the field and the click handler, so
        // its description names both.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmitClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TypeAppCompatButton.class);
        submitView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so one burst of taps submits
        // the survey once.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitClick();
            }
        });
    }

    // Releases the bound views and the click listener
    @Override
    public void unbind() {
        SurveyFragment target = this.target;
        // A repeated unbind returns here because target was cleared the first time.
        if (target == null) {
            return;
        }
        this.target = null;
        target.progressBar = null;
        target.surveySurface = null;
        target.selectedFunctionRecyclerView = null;
        target.selectedIndustryRecyclerView = null;
        target.selectedExpRecyclerView = null;
        target.surveySelectInputViewFunction = null;
        target.surveySelectInputViewIndustry = null;
        target.surveySelectInputViewExp = null;
        target.greeting = null;
        target.submit = null;
        // Removing the listener drops the anonymous class's reference to the fragment held by the
        // button.
        submitView.setOnClickListener(null);
        submitView = null;
    }


}
