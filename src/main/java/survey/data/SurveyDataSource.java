/*
 * Contract for the survey's data as RxJava Observables: the survey definition, the function
 * options and the industry options. It also posts the ranked answers under a survey name, which
 * returns an answers map.
 */
package survey.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import survey.model.FunctionOptions;
import survey.model.Industry;
import survey.model.ResumeFilter;
import survey.model.ResumeTemplateListResult;
import survey.model.SurveyAnswer;

/**
 * The profile survey: its questions, the function and industry options, and posting the answers.
 */
public interface SurveyDataSource {
    Observable<ResumeTemplateListResult> getUserSurvey();

    Observable<FunctionOptions> getSurveyFunctions();

    Observable<ArrayList<Industry>> getSurveyIndustries();

    Observable<Map<String, List<SurveyAnswer>>> postUserForm(String surveyName, ResumeFilter answers);
}
