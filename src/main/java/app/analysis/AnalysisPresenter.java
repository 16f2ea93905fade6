/*
 * Drives the resume analysis screen by fetching resume HTML, the resume Ui model and the resume
 * framework through the ApiComponent, and pushing the results to the attached AnalysisScreen. Each
 * request is tracked as a Resource in its own field, and each onNext writes every emission back
 * into that field so later calls see the latest state. A successful loadResumeUi shows the merged
 * ids, builds the score map and then starts loadFeedbackDetails. A successful framework load fills
 * the impact and competency caches that onModuleSelected reads when binding a module.
 */
package app.analysis;

import app.analysis.screen.AnalysisScreen;
import api.ApiComponent;
import app.feedback.model.FeedbackOption;
import app.feedback.model.ScoreType;
import app.impact.ImpactAnalytics;
import app.model3.ResumeFramework;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import app.res.ApiError;
import app.resume.model.Module;
import app.rx.RxOperatorsKt;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import subscription.impl.CompositeSubscription;

public class AnalysisPresenter implements AnalysisView {
    /**
     * Supplies the three requests: resume HTML, resume Ui and resume framework.
     */
    private final ApiComponent repository;
    /**
     * Null until attachView and again after detachView; most callbacks check isViewDetached before
     * using it.
     */
    AnalysisScreen view;
    /**
     * Collects the subscription of every load so destroy can clear them together.
     */
    private CompositeSubscription subscriptions;
    /**
     * Latest state of the resume HTML request made by loadResumeData; it starts idle.
     */
    Resource<String> feedbackCompetencies = Resource.idle();
    /**
     * Latest state of the Ui request; onModuleSelected and showMergedList act only while it is
     * success, and clearResume puts it back to idle.
     */
    Resource<Ui> resumeUi = Resource.idle();
    /**
     * Latest state of the framework request; the two cache methods and buildScoreMap read its
     * data.
     */
    Resource<ResumeFramework> feedbackDetails = Resource.idle();
    /**
     * Impact analytics keyed by module name; cacheImpacts fills it only while it is empty, so the
     * first successful framework load decides its contents.
     */
    private Map<String, ImpactAnalytics> impactMap = new HashMap<String, ImpactAnalytics>() {
    };
    /**
     * Competency reports keyed by module name, filled by cacheCompetencies under the same
     * only-while-empty rule as impactMap.
     */
    private Map<String, Module> competencyMap = new HashMap<String, Module>() {
    };

    /**
     * No view is attached yet, so no load should deliver results before attachView is called.
     */
    public AnalysisPresenter(ApiComponent repository) {
        this.repository = repository;
        subscriptions = new CompositeSubscription();
    }

    /**
     * mapper is the key into the Ui competencies map and name is the label shown. The competency
     * is shown only when the competencies module is enabled and the entry exists with a non-null
     * type. Otherwise the screen offers upgrade options, so a hidden module and a missing entry
     * look the same. The report is the cached Module for that key, or null when the framework has
     * not been cached yet. It is reached only through onModuleSelected, which first checks that
     * resumeUi succeeded.
     */
    private void bindCompetency(String mapper, String name) {
        if (resumeUi.getData().getModulesToShow().isCompetencies() && resumeUi.getData().getCompetencies().get(mapper) != null && resumeUi.getData().getCompetencies().get(mapper).getType() != null) {
            view.showCompetency(name, resumeUi.getData().getCompetencies().get(mapper));

            if (competencyMap.containsKey(mapper)) {
                view.showCompetencyReport((competencyMap.get(mapper)));
            } else {
                view.showCompetencyReport(null);
            }
        } else {
            view.showUpgradeOptions();
        }
    }

    /**
     * Same rules as bindCompetency, applied to the Ui impact map with reports from impactMap. A
     * selection made before the framework load succeeds therefore shows the impact with a null
     * report.
     */
    private void bindImpact(String mapper, String name) {
        if (resumeUi.getData().getModulesToShow().isImpact() && resumeUi.getData().getImpact().get(mapper) != null && resumeUi.getData().getImpact().get(mapper).getType() != null) {
            view.showImpact(name, resumeUi.getData().getImpact().get(mapper));

            if (impactMap.containsKey(mapper)) {
                view.showImpactReport(impactMap.get(mapper));
            } else {
                view.showImpactReport(null);
            }
        } else {
            view.showUpgradeOptions();
        }
    }

    /**
     * Needs the presentation module enabled and a non-null presentation map. It passes the single
     * presentation type from the score types, not a per-entry type.
     */
    private void bindPresentation(String name) {
        if (resumeUi.getData().getModulesToShow().isPresentation() && resumeUi.getData().getPresentation() != null) {
            view.showPresentation(resumeUi.getData().getScoreTypes().getPresentationType(), name, resumeUi.getData().getPresentation());
        } else {
            view.showUpgradeOptions();
        }
    }

    @Override
    public void detachView() {
        // Only drops the reference; running subscriptions keep going, and callbacks that check
        // isViewDetached then skip their UI work.
        view = null;
    }

    /**
     * A loading state shows loading, and success hands the string to setResumeHtml. An error
     * Resource is sorted into unauthorized, HTTP message or fatal.
     */
    @Override
    public void loadResumeData(long id, String stringID) {
        // startWith makes a loading Resource the first item, so the subscriber shows loading
        // before the request answers.
        Observable<Resource<String>> resumeObservable = repository.getResume(id)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .startWith(Resource.<String>loading());

        // The resulting subscription is stored in subscriptions so destroy can stop it.
        Subscription s = Observable.just(feedbackCompetencies)
                .compose(RxOperatorsKt.loadIfIdle(resumeObservable))
                .subscribe(new Subscriber<Resource<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewDetached()) {
                            view.hideLoading();
                            view.showSnackbar("Something went wrong", 0);
                        }
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }


                    @Override
                    public void onNext(Resource<String> data) {
                        // Assigned before any check, so the field holds idle, loading and error
                        // states too, not only the last success.
                        feedbackCompetencies = data;
                        if (data.isIdle()) {

                            return;
                        }
                        if (feedbackCompetencies.isLoading()) {

                            view.showLoading();

                        } else if (feedbackCompetencies.isSuccess()) {
                            if (!isViewDetached()) {
                                view.setResumeHtml(data.getData());
                            }
                        } else {
                            view.hideLoading();
                            ApiError error = feedbackCompetencies.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        String errorResponse = httpError.getErrorBody();
                                        // Example: an HttpError with a null body shows its
                                        // exception message in the snackbar instead.
                                        errorResponse = errorResponse == null ? error.getMessage() : errorResponse;
                                        view.showSnackbar(errorResponse, 0);
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if (!isViewDetached()) {
                                    view.showNoConnection();
                                }
                            } else {
                                view.showSnackbar(error.getMessage(), 0);
                            }
                        }
                    }
                });
        // Kept so destroy can clear it along with the other loads.
        subscriptions.add(s);

    }

    @Override
    public void attachView(AnalysisScreen view) {

        this.view = view;
    }

    /**
     * True before the first attachView and after each detachView.
     */
    public boolean isViewDetached() {
        return view == null;
    }

    /**
     * Builds a key-to-ScoreType map for showFeedbackOptions. The second ScoreType argument marks the group:
     * 0 for impact, 1 for presentation, 2 for competency; type -1 marks a hidden module. Later
     * puts win on shared keys, so a competency key equal to an impact key replaces it, and
     * presentation entries go last.
     */
    void buildScoreMap(Ui data) {
        // Example: an impact entry "action" with type 2 gives ScoreType(2, 0) while the impact
        // module is enabled, and ScoreType(-1, 0) when it is hidden.
        final HashMap<String, ScoreType> scoreMapper = new HashMap<>();
        HashMap<String, Impact> impact = data.getImpact();
        HashMap<String, Presentation> presentation = data.getPresentation();
        HashMap<String, Competency> competencies = data.getCompetencies();
        for (Map.Entry<String, Impact> entry : impact.entrySet()) {
            if (data.getModulesToShow().isImpact()) {
                scoreMapper.put(entry.getKey(), new ScoreType(impact.get(entry.getKey()).getType(), 0));
            } else {
                scoreMapper.put(entry.getKey(), new ScoreType(-1, 0));
            }

        }

        // The "presentation" key is added only when the presentation map exists. It carries the
        // overall presentation type, and a presentation entry with the same key, written later,
        // replaces it.
        if (presentation != null) {
            if (data.getModulesToShow().isPresentation()) {
                scoreMapper.put("presentation", new ScoreType(data.getScoreTypes().getPresentationType(), 1));
            } else {
                scoreMapper.put("presentation", new ScoreType(-1, 1));
            }
        }

        for (Map.Entry<String, Competency> entry : competencies.entrySet()) {
            if (data.getModulesToShow().isCompetencies())
                scoreMapper.put(entry.getKey(), new ScoreType(competencies.get(entry.getKey()).getType(), 2));
            else
                scoreMapper.put(entry.getKey(), new ScoreType(-1, 2));
        }

        if (presentation != null) {
            for (Map.Entry<String, Presentation> entry : presentation.entrySet()) {
                if (data.getModulesToShow().isPresentation()) {
                    scoreMapper.put(entry.getKey(), new ScoreType(presentation.get(entry.getKey()).getType(), 1));
                } else {
                    scoreMapper.put(entry.getKey(), new ScoreType(-1, 1));
                }

            }
        }

        // The framework passed is whatever feedbackDetails held at this moment. From loadResumeUi
        // this runs before loadFeedbackDetails starts, so on a first load it is not yet success.
        view.showFeedbackOptions(scoreMapper, data, feedbackDetails.getData());
    }

    /**
     * Indexes each competency Module by its getModule() name; if two share a name, the later one
     * in the list wins. It does nothing unless the framework load succeeded.
     */
    void cacheCompetencies() {
        if (feedbackDetails.isSuccess()) {
            for (int i = 0; i < feedbackDetails.getData().getCompetencies().size(); i++) {
                String key = feedbackDetails.getData().getCompetencies().get(i).getModule();
                competencyMap.put(key, feedbackDetails.getData().getCompetencies().get(i));
            }
        }
    }

    /**
     * Indexes each impact by its getModule() name in the same way, with later duplicates winning.
     * It also does nothing unless the framework load succeeded.
     */
    void cacheImpacts() {
        if (feedbackDetails.isSuccess()) {
            for (int i = 0; i < feedbackDetails.getData().getImpacts().size(); i++) {
                String key = feedbackDetails.getData().getImpacts().get(i).getModule();
                impactMap.put(key, feedbackDetails.getData().getImpacts().get(i));
            }
        }
    }

    @Override
    public void loadFeedbackDetails(String resumeId, String versionId) {
        // Built like the resume request: io scheduler, results on the main thread, loading emitted
        // first.
        Observable<Resource<ResumeFramework>> feedbackObservable = repository.getResumeFramework(resumeId, versionId)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .startWith(Resource.<ResumeFramework>loading());

        Subscription s = Observable.just(feedbackDetails)
                .compose(RxOperatorsKt.loadIfIdle(feedbackObservable))
                .subscribe(new Subscriber<Resource<ResumeFramework>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows an error with an empty message and records the exception, whether
                        // or not a view is attached.
                        if (!isViewDetached()) {
                            view.showError("");
                        }
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }


                    @Override
                    public void onNext(Resource<ResumeFramework> data) {
                        // Stored before the checks, so cacheImpacts and cacheCompetencies below
                        // read this emission.
                        feedbackDetails = data;
                        if (data.isIdle()) {

                            return;
                        }
                        if (feedbackDetails.isLoading()) {

                            // Uses the analytics indicator, which is separate from the main
                            // loading indicator used for the resume and Ui loads.
                            view.showAnalyticsLoading();

                        } else if (feedbackDetails.isSuccess()) {
                            if (!isViewDetached()) {
                                view.hideAnalyticsLoading();
                            }

                            // The caches are filled only while empty, so a later successful load
                            // does not refresh entries already cached.
                            if (impactMap.isEmpty()) {
                                cacheImpacts();
                            }

                            if (competencyMap.isEmpty()) {
                                cacheCompetencies();
                            }
                            if (!isViewDetached()) {
                                view.showFrameworkAnalytics(feedbackDetails.getData());
                            }
                        } else {
                            // Unauthorized responses show the auth error; every other error kind
                            // ends in showError with an empty message.
                            ApiError error = feedbackDetails.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();

                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        view.showError("");
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if (!isViewDetached()) {
                                    view.showError("");
                                }
                            } else {
                                view.showError("");
                            }
                        }
                    }
                });
        subscriptions.add(s);

    }

    @Override
    public void destroy() {
        // Skips the call when there is no collection or it is already unsubscribed; the view
        // reference is left as it is.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) subscriptions.clear();
    }

    @Override
    public void onModuleSelected(FeedbackOption feedbackOption) {
        // Does nothing until the Ui has loaded successfully. Names must match the cases exactly,
        // and unknown names are ignored. Example: "Organizing" binds the competency key
        // "project_management_hs". A null name would make the string switch throw a
        // NullPointerException.
        if (resumeUi.isSuccess()) {
            switch (feedbackOption.getName()) {
                case "Action Oriented":
                    bindImpact("action", feedbackOption.getName());
                    break;
                case "Specifics":
                    bindImpact("specifics", feedbackOption.getName());
                    break;
                case "POR":
                    bindImpact("por", feedbackOption.getName());
                    break;
                case "Avoided Words":
                    bindImpact("avoided", feedbackOption.getName());
                    break;
                case "Extracurriculars":
                    bindImpact("extracurricular", feedbackOption.getName());
                    break;
                case "Overusage":
                    bindImpact("overusage", feedbackOption.getName());
                    break;
                case "Leadership":
                    bindCompetency("leadership", feedbackOption.getName());
                    break;
                case "Communication":
                    bindCompetency("communication", feedbackOption.getName());
                    break;
                case "Analytical":
                    bindCompetency("analytical", feedbackOption.getName());
                    break;
                case "Initiative":
                    bindCompetency("initiative", feedbackOption.getName());
                    break;
                case "Organizing":
                    bindCompetency("project_management_hs", feedbackOption.getName());
                    break;
                case "Teamwork":
                    bindCompetency("teamwork", feedbackOption.getName());
                    break;
                case "Presentation":
                    bindPresentation(feedbackOption.getName());
                    break;
            }
        }
    }

    @Override
    public void clearResume() {
        // Afterwards onModuleSelected and showMergedList do nothing until a later loadResumeUi
        // succeeds.
        resumeUi = Resource.idle();
    }

    @Override
    public void loadResumeUi(long id, String resumeId, String versionId) {
        // resumeId and versionId are not used for this request; they are passed on to
        // loadFeedbackDetails once the Ui loads.
        Observable<Resource<Ui>> resumeObservable = repository.getResumeUi(id)
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .startWith(Resource.<Ui>loading());

        Subscription s = Observable.just(resumeUi)
                .compose(RxOperatorsKt.loadIfIdle(resumeObservable))
                .subscribe(new Subscriber<Resource<Ui>>() {
                    @Override
                    public void onCompleted() {
                        // Hides the loading indicator once the stream finishes.
                        if (!isViewDetached()) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewDetached()) {
                            view.hideLoading();
                        }
                        String errorResponse = "Something went wrong";
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            if (exception.code() == 401) {
                                if (!isViewDetached()) {
                                    view.showAuthError();
                                }
                                return;
                            } else if (exception.code() == 400) {
                                errorResponse = "Contact Support Team";
                            } else if (exception.code() == 403) {
                                errorResponse = "Something went wrong";
                            } else if (exception.code() == 404) {
                                String stringResponse = "";
                                // If reading the body throws, stringResponse stays empty and the
                                // text becomes "Not Found".
                                try {
                                    stringResponse = exception.response().errorBody().string();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                if (!stringResponse.equals("")) {
                                    // The body is expected to be JSON with an "error" object. The
                                    // message "Resume is not present" maps to "Resume is not
                                    // found", and "No assigned benchmark for this user." maps to
                                    // "Analytics not found". Any other or missing message also
                                    // gives "Resume is not found".
                                    JsonObject jsonObject = new Gson().fromJson(stringResponse, JsonObject.class);
                                    JsonObject errorResponseModel = jsonObject.getAsJsonObject("error");
                                    if (errorResponseModel.has("message") && errorResponseModel.get("message").getAsString().equals("Resume is not present")) {
                                        errorResponse = "Resume is not found";
                                    } else if (errorResponseModel.has("message") && errorResponseModel.get("message").getAsString().equals("No assigned benchmark for this user.")) {
                                        errorResponse = "Analytics not found";
                                    } else {
                                        errorResponse = "Resume is not found";
                                    }
                                } else {
                                    errorResponse = "Not Found";
                                }

                            }
                            if (!isViewDetached()) {
                                view.showSnackbar(errorResponse, -2);
                            }

                        } else if (e instanceof IOException) {
                            if (!isViewDetached()) {
                                view.showSnackbar(errorResponse, -2);
                            }
                        } else {
                            if (!isViewDetached()) {
                                view.showSnackbar(errorResponse, -2);
                            }
                        }


                    }


                    @Override
                    public void onNext(Resource<Ui> data) {
                        // Stored first so showMergedList, called below, sees this success.
                        resumeUi = data;
                        if (data.isIdle()) {

                            return;
                        }
                        if (resumeUi.isLoading()) {

                            view.showLoading();

                        } else if (resumeUi.isSuccess()) {
                            if (!isViewDetached()) {
                                // The framework load starts only after the Ui has succeeded and
                                // only while a view is attached; the score map is built before it
                                // starts.
                                view.hideLoading();
                                showMergedList();
                                buildScoreMap(data.getData());
                                loadFeedbackDetails(resumeId, versionId);
                            }
                        } else {
                            view.hideLoading();
                            // Errors are sorted the same way as in loadResumeData.
                            ApiError error = resumeUi.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    if (!isViewDetached()) {
                                        view.showAuthError();
                                    }
                                } else {
                                    if (!isViewDetached()) {
                                        String errorResponse = httpError.getErrorBody();

                                        errorResponse = errorResponse == null ? error.getMessage() : errorResponse;
                                        view.showSnackbar(errorResponse, 0);
                                    }
                                }
                            } else if (error instanceof FatalError) {
                                if (!isViewDetached()) {
                                    view.showNoConnection();
                                }
                            } else {
                                view.showSnackbar(error.getMessage(), 0);
                            }
                        }
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void showMergedList() {
        // Does nothing unless resumeUi is success; loadResumeUi calls it after storing a
        // successful result.
        if (resumeUi.isSuccess()) {
            view.showMergedIds(resumeUi.getData().getMergedList());
        }
    }
}
