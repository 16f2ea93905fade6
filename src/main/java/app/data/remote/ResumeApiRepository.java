/*
 * Fetches resume data from the remote API as an RxJava 1 ResumeDataSource, kept as one shared
 * instance that getInstance creates on first use. Most read methods go through the ApiInterface
 * client built in the constructor, and some add a fixed list of expand fields to the request.
 * getAnalytics builds its own client against a separate endpoint on each call. getResume turns the
 * raw response body into a String before emitting it.
 */
package app.data.remote;

import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.resumelist.ResumeModules;
import com.prilelia.resume.rest.ApiInterface;

import java.io.IOException;

import rx.Observable;

import rx.functions.Func1;

import okhttp3.ResponseBody;

import app.config.ApiEndpoints;
import app.data.ResumeDataSource;
import app.model.FeedbackResponse;
import app.model3.ResumeFramework;
import app.network.ApiClient;

public class ResumeApiRepository implements ResumeDataSource {

    /**
     * Client built once in the constructor against ApiEndpoints.rpBaseUrl. getSections,
     * getSystemFeedback, getResume and getSectionLevelFeedback all use it.
     */
    private final ApiInterface apiInterface;
    private final String baseUrl;

    private ResumeApiRepository(String baseUrl) {
        this.baseUrl = baseUrl;
        apiInterface = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.rpBaseUrl, baseUrl);
    }

    /**
     * Holds the repository that getInstance created, until resetInstance sets it back to null.
     */
    private static ResumeApiRepository instance;

    /**
     * After a reset, the next getInstance call builds a new repository and a new client from the
     * baseUrl it is given.
     */
    public static void resetInstance(){
        instance=null;
    }

    /**
     * Only the first call after class load or a reset uses baseUrl. Later calls return the
     * existing instance and ignore their argument.
     */
    public static ResumeApiRepository getInstance(String baseUrl){
        if(instance==null){
            instance= new ResumeApiRepository(baseUrl);
        }
        return instance;
    }

    @Override
    public Observable<Long> createAnalytics(ResumeFramework framework, String username) {
        return null;
    }

    @Override
    public Observable<ResumeFramework> getAnalytics(String username, String expand) {
        // Builds a new client on every call, against ApiEndpoints.analyticsBaseUrl with username
        // as the third argument, instead of using the shared apiInterface.
        ApiInterface api = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.analyticsBaseUrl, username);

        return api.getAnalytices(expand);
    }

    @Override
    public Observable<EntityModule> getSections(long analyticsId) {
       // Asks for the entity with the fixed expand value "sections".
       Observable<EntityModule> entityModuleObservable = apiInterface.getResumeEntity(analyticsId, "sections");
       return entityModuleObservable;
    }

    @Override
    public void saveEntity(long analyticsId, EntityModule entityModule) {

    }

    @Override
    public Observable<Long> createResume(long l, String s) {
        return null;
    }

    @Override
    public Observable<Ui> getSystemFeedback(long analyticsId) {
        // Fixed list of six expand fields, sent with every system-feedback request.
        ResumeModules expandFields = new ResumeModules("impact",
                "merged_ids",
                "presentation",
                "competencies",
                "scores", "score_types");

        Observable<Ui> uiObservable = apiInterface.getSystemFeedback(analyticsId, expandFields);
        return uiObservable;
    }

    @Override
    public void saveUi(long l, Ui ui) {

    }

    @Override
    public Observable<String> getResume(long resumeId) {
        Observable<ResponseBody> resume = apiInterface.getResume(resumeId);

        // flatMap turns each response body into a single String emission. bytes() reads the whole
        // body into memory, and new String decodes it with the platform default charset.
        Observable<String> resumeObservable = resume.flatMap(new Func1<ResponseBody, Observable<String>>() {
            @Override
            public Observable<String> call(ResponseBody responseBodyResponse) {
                String resume = "";
                // If reading fails, the stack trace is printed and the empty string is still
                // emitted, so subscribers get onNext rather than onError.
                try {
                    resume = new String(responseBodyResponse.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return Observable.just(resume);
            }});

        return resumeObservable;
    }

    @Override
    public void deleteResume(long l) {

    }

    @Override
    public Observable<FeedbackResponse> getSectionLevelFeedback(long l) {

        // Three expand fields are sent, and l is passed straight through as the id.
        ResumeModules expandFields = new ResumeModules("section_level_feedback", "section_level_feedback_present", "scores");

        Observable<FeedbackResponse> feedbackResponseObservable = apiInterface.getSectionLevelFeedback(l, expandFields);

        return feedbackResponseObservable;
    }

    @Override
    public void saveSectionFeedback(long l, FeedbackResponse feedbackResponse) {

    }
}
