/*
 * Process-wide survey source. It keeps the function and industry option lists in memory after
 * their first remote load, and it passes the user survey and form posting straight to the remote
 * source. The first getInstance call fixes the remote source, and later calls return that same
 * store whatever they pass.
 */
package store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.SurveyConfig;
import rx.Observable;
import survey.data.SurveyDataSource;
import survey.model.FunctionOptions;
import survey.model.Industry;
import survey.model.ResumeFilter;
import survey.model.ResumeTemplateListResult;
import survey.model.SurveyAnswer;

/**
 * The survey source the screens use: it keeps the function and industry options once loaded and
 * passes everything else to the remote source.
 */
public class SurveyStore implements SurveyDataSource {
    private static SurveyStore instance;
    private final SurveyDataSource remote;
    private FunctionOptions functions;
    private ArrayList<Industry> industries;

    private SurveyStore(SurveyDataSource remote) {
        this.remote = remote;
    }

    public static synchronized SurveyStore getInstance(SurveyDataSource remote, SurveyConfig config) {
        if (instance == null) {
            instance = new SurveyStore(remote);
        }
        return instance;
    }

    @Override
    public Observable<ResumeTemplateListResult> getUserSurvey() {
        return remote.getUserSurvey();
    }

    @Override
    public Observable<FunctionOptions> getSurveyFunctions() {
        // The cache is checked when the Observable is built, not when it is subscribed. Two calls
        // made before the first load emits both go to the remote, and the later emission
        // overwrites the field. A cached value then stays for the life of the process.
        return functions != null ? Observable.just(functions) : remote.getSurveyFunctions().doOnNext(f -> functions = f);
    }

    @Override
    public Observable<ArrayList<Industry>> getSurveyIndustries() {
        return industries != null ? Observable.just(industries) : remote.getSurveyIndustries().doOnNext(i -> industries = i);
    }

    @Override
    public Observable<Map<String, List<SurveyAnswer>>> postUserForm(String surveyName, ResumeFilter answers) {
        return remote.postUserForm(surveyName, answers);
    }
}
