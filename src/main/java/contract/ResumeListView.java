/*
 * Callbacks for the survey screen: the survey loaded, option lists for a survey item, a save
 * confirmation, a final account step, and loading and error states.
 */
package contract;

import java.util.ArrayList;

import app.mvp.View2;
import survey.model.FunctionOptions;
import survey.model.Industry;
import survey.model.ResumeListItem;
import survey.model.ResumeTemplateListResult;

/**
 * The profile survey screen as ResumePresenter drives it.
 */
public interface ResumeListView extends View2 {
    void onSurveyDataLoaded(ResumeTemplateListResult response);

    void onFunctionOptionsLoaded(ResumeListItem item, FunctionOptions options);

    void onIndustryOptionsLoaded(ResumeListItem item, ArrayList<Industry> options);

    void onExpOptionsLoaded(ResumeListItem item);

    void onSurveySaved();

    void finishWithAccount();

    void onLoadError(String error);

    void showLoading();
}
