/*
 * Declares the survey calls: read a survey and its saved answers, fetch functional-area and
 * industry option lists, and post answers. The four read calls all pass id as the _ query
 * parameter. Posting returns the same answer-map shape that getUserSurveryAnswer reads.
 */
package com.prilelia.resume.rest.api;

import app.config.ApiEndpoints;

import survey.model.FunctionOptions;
import survey.model.Industry;
import survey.model.ResumeFilter;
import survey.model.ResumeTemplateListResult;
import survey.model.SurveyAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SurveyService {
    /**
     * Constants fixed when the interface initialises; no annotation here uses them.
     */
    String surveyUrl = ApiEndpoints.surveyBaseUrl;
    String surveyPath = ApiEndpoints.scmBaseUrl;

    @GET("survey/resume_exp_survey")
    Observable<ResumeTemplateListResult> getUserSurvery(@Query("_") String id);

    @GET("survey/answer/resume_exp_survey")
    Observable<Map<String, List<SurveyAnswer>>> getUserSurveryAnswer(@Query("_") String id);

    @GET("ats/api/v1/students/functional-area/list")
    Observable<FunctionOptions> getUserSurveryFunctions(@Query("_") String id);

    @GET("relationship-management/api/v1/student/industries")
    Observable<ArrayList<Industry>> getUserSurveryIndustries(@Query("_") String id);

    /**
     * id fills {survey_name} in the path, URL-encoded by Retrofit, while the ResumeFilter goes as
     * the request body.
     */
    @POST("survey/{survey_name}")
    Observable<Map<String, List<SurveyAnswer>>> postUserForm(@Path("survey_name") String id,
                                                      @Body ResumeFilter data);
}
