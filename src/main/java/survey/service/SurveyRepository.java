/*
 * Serves survey data as Observables from two SurveyService clients built with the same token, one
 * against surveyUrl and one against surveyPath. getUserSurvey and postUserForm go through the
 * first, and the functions and industries lookups through the second. getInstance holds one shared
 * instance, created lazily under a lock.
 */
package survey.service;

import com.prilelia.resume.rest.api.SurveyService;

import app.network.ApiClient;

import survey.model.FunctionOptions;
import survey.model.ResumeFilter;
import survey.model.ResumeTemplateListResult;
import survey.model.Industry;
import survey.model.SurveyAnswer;

import survey.data.SurveyDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SurveyRepository implements SurveyDataSource {
    /**
     * volatile so a thread that reads a non-null instance without taking the lock sees a fully
     * constructed object.
     */
    private static volatile SurveyRepository instance = null;
    private static final Object lock = new Object();

    private SurveyService surveyMetaService;
    private SurveyService surveyService;

    public SurveyRepository(String token) {
        surveyService = ApiClient.createServiceWithToken(SurveyService.class, SurveyService.surveyUrl, token);
        surveyMetaService = ApiClient.createServiceWithToken(SurveyService.class, SurveyService.surveyPath, token);

    }

    /**
     * Only the token from the call that creates the instance is used; later calls get that same
     * instance whatever token they pass. The constructor is public, so new SurveyRepository(token)
     * builds a separate instance.
     */
    public static SurveyRepository getInstance(String token) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SurveyRepository(token);
                }
            }
        }
        return instance;
    }


    @Override
    public Observable<ResumeTemplateListResult> getUserSurvey() {
        // Each lookup passes a fixed string argument to the service and returns the service's
        // Observable as is.
        return surveyService.getUserSurvery("1576149979295");
    }

    @Override
    public Observable<FunctionOptions> getSurveyFunctions( ) {
        return surveyMetaService.getUserSurveryFunctions("1576146300740");
    }

    @Override
    public Observable<ArrayList<Industry>> getSurveyIndustries() {
        return surveyMetaService.getUserSurveryIndustries("1576146300741");
    }

    @Override
    public Observable<Map<String, List<SurveyAnswer>>> postUserForm(String userId, ResumeFilter postBody) {
        return surveyService.postUserForm(userId, postBody);
    }


}
