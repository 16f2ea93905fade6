/*
 * Runs a resume survey screen. It loads the user's survey template and then walks the template's
 * fields one at a time to fetch function or industry option lists. It also submits answers and
 * requests a resume built from combined user info and customization. Each request is an Rx chain
 * that works on the io scheduler, delivers on the ui scheduler and starts with a loading Resource,
 * so the view sees showLoading before any outcome. Results and mapped HTTP errors go to the
 * attached ResumeListView, and every Subscription collects in one composite that destroy releases.
 */
package app.resume.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import contract.ResumeListView;
import contract.ResumePresenter;
import app.rx.RxOperatorsKt;
import subscription.impl.CompositeSubscription;
import survey.model.FunctionOptions;
import survey.model.Industry;
import survey.model.ResumeFilter;
import survey.model.ResumeListItem;
import survey.model.ResumeTemplateListResult;
import survey.model.SurveyAnswer;
import app.model.LoginResult2;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;
import survey.data.SurveyDataSource;
import app.repository.UserRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.Subscriber;

public class ResumeListPresenterImpl implements ResumePresenter {
    /**
     * Source of the user info and customization that requestResume zips together.
     */
    final UserRepository userRepository;

    /**
     * Supplies the survey template and the function and industry option lists, and accepts
     * submitted answers.
     */
    final SurveyDataSource resumeRepository;

    /**
     * Items waiting for processNext. Only loadSurveyData fills it, appending in order.
     */
    private ArrayList<ResumeListItem> pendingItems = new ArrayList<ResumeListItem>();

    /**
     * Holds every request's Subscription, including the chained option loads started by
     * processNext, so destroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Every request chain here runs its work on io() and delivers to the view on ui().
     */
    private final SchedulerProvider schedulers;

    /**
     * Set by attachView and nulled by detachView, and the callbacks dereference it without a
     * check. Because of startWith, showLoading is called synchronously during subscribe, so a view
     * must be attached before any request starts.
     */
    ResumeListView view;

    public ResumeListPresenterImpl(UserRepository userRepository, SurveyDataSource resumeRepository, SchedulerProvider schedulers) {
        this.userRepository = userRepository;
        this.resumeRepository = resumeRepository;
        this.schedulers = schedulers;
    }

    /**
     * Takes the first pending item, removes it and dispatches on its type. Function and industry
     * items start an option request whose success calls processNext again, so fields are fetched
     * strictly one after another. Example: fields [function, industry, text, function] run the
     * function request, then the industry request, then hand text to the view and stop, leaving
     * the last function item queued. An empty queue does nothing.
     */
    private void processNext() {
        Iterator<ResumeListItem> iter = pendingItems.iterator();
        if (iter.hasNext()) {
            ResumeListItem item = iter.next();
            // Type matching ignores case, so "Function" or "FUNCTION" also takes this path.
            if (item.getType().equalsIgnoreCase("function")) {
                pendingItems.remove(item);
                loadFunctionItems(item);
            } else if (item.getType().equalsIgnoreCase("industry")) {
                pendingItems.remove(item);
                loadIndustryItems(item);
            } else {
                // Any other type needs no request and goes straight to onExpOptionsLoaded. No
                // processNext follows here, so items behind it stay queued.
                pendingItems.remove(item);
                view.onExpOptionsLoaded(item);
            }
        }
    }

    /**
     * Fetches the function option list for one survey field. Only a success hands the options to
     * the view with that field and advances the queue. A failure reports the error and leaves the
     * remaining items pending.
     */
    private void loadFunctionItems(ResumeListItem item) {
        // startWith sits after observeOn, so the loading Resource is emitted on the subscribing
        // thread before the io work begins. After toResource the stream carries Resource values,
        // which is what the subscriber receives.
        Subscription subscription = resumeRepository
                .getSurveyFunctions()
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<FunctionOptions>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached by throwables that arrive as a stream error rather than as a
                        // failed Resource. The detail goes to stderr and Crashlytics, while the
                        // view only gets a generic message.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.onLoadError("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<FunctionOptions> optionsResource) {
                        // Idle is ignored and loading shows progress. Anything else is either a
                        // success or a failed Resource carrying an ApiError.
                        if (optionsResource.isIdle()) {
                            // idle: nothing to show
                        } else if (optionsResource.isLoading()) {
                            view.showLoading();
                        } else {
                            if (!optionsResource.isSuccess()) {
                                ApiError error = optionsResource.getError();
                                // For an HttpError, an unauthorized error triggers showAuthError
                                // and still falls through to onLoadError, and the error body is
                                // preferred over the message. Example: unauthorized with a body
                                // gives showAuthError, then onLoadError(body); another HttpError
                                // without a body gives only onLoadError(getMessage()).
                                if (error instanceof HttpError) {
                                    HttpError httpError = (HttpError) error;
                                    if (httpError.isUnauthorized()) {
                                        view.showAuthError();
                                    }
                                    if (httpError.getErrorBody() != null) {
                                        view.onLoadError(httpError.getErrorBody());
                                    } else {
                                        view.onLoadError(error.getMessage());
                                    }
                                } else if (error instanceof FatalError) {
                                    view.onLoadError(error.getMessage());
                                } else {
                                    view.onLoadError(error.getMessage());
                                }
                            } else {
                                // The options reach the view before processNext starts the next
                                // field's request, whose loading Resource then triggers
                                // showLoading again.
                                view.onFunctionOptionsLoaded(item, optionsResource.getData());
                                processNext();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Same flow as loadFunctionItems, but it fetches the industry list and hands it to
     * onIndustryOptionsLoaded.
     */
    private void loadIndustryItems(ResumeListItem item) {
        Subscription subscription = resumeRepository
                .getSurveyIndustries()
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<ArrayList<Industry>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.onLoadError("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<ArrayList<Industry>> optionsResource) {
                        if (optionsResource.isIdle()) {
                            // idle: nothing to show
                        } else if (optionsResource.isLoading()) {
                            view.showLoading();
                        } else {
                            if (!optionsResource.isSuccess()) {
                                ApiError error = optionsResource.getError();
                                if (error instanceof HttpError) {
                                    HttpError httpError = (HttpError) error;
                                    if (httpError.isUnauthorized()) {
                                        view.showAuthError();
                                    }
                                    if (httpError.getErrorBody() != null) {
                                        view.onLoadError(httpError.getErrorBody());
                                    } else {
                                        view.onLoadError(error.getMessage());
                                    }
                                } else if (error instanceof FatalError) {
                                    view.onLoadError(error.getMessage());
                                } else {
                                    view.onLoadError(error.getMessage());
                                }
                            } else {
                                view.onIndustryOptionsLoaded(item, optionsResource.getData());
                                // Advancing only on success keeps at most one option request from
                                // this queue in flight at a time.
                                processNext();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Only drops the reference. In-flight requests keep running until destroy, and their callbacks
     * still read view.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Loads the user's survey template, and on success seeds pendingItems with its fields and
     * starts processNext.
     */
    @Override
    public void loadSurveyData(String token) {
        Subscription subscription = resumeRepository
                .getUserSurvey()
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<ResumeTemplateListResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.onLoadError("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<ResumeTemplateListResult> optionsResource) {
                        if (optionsResource.isIdle()) {
                            // idle: nothing to show
                        } else if (optionsResource.isLoading()) {
                            view.showLoading();
                        } else {
                            if (!optionsResource.isSuccess()) {
                                ApiError error = optionsResource.getError();
                                if (error instanceof HttpError) {
                                    HttpError httpError = (HttpError) error;
                                    if (httpError.isUnauthorized()) {
                                        view.showAuthError();
                                    }
                                    if (httpError.getErrorBody() != null) {
                                        view.onLoadError(httpError.getErrorBody());
                                    } else {
                                        view.onLoadError(error.getMessage());
                                    }
                                } else if (error instanceof FatalError) {
                                    view.onLoadError(error.getMessage());
                                } else {
                                    view.onLoadError(error.getMessage());
                                }
                            } else {
                                // onSurveyDataLoaded comes before the queue is filled, so the view
                                // has the template before any per-field option callback. A
                                // repeated call appends the new fields after any items still
                                // pending.
                                view.onSurveyDataLoaded(optionsResource.getData());
                                pendingItems.addAll(optionsResource.getData().getFields());
                                processNext();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Posts the answers for one template. A success only signals onSurveySaved, and the returned
     * answer map is not passed to the view.
     */
    @Override
    public void submitSurveyAnswers(String templateId, ResumeFilter filter) {
        Subscription subscription = resumeRepository
                .postUserForm(templateId, filter)
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<Map<String, List<SurveyAnswer>>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.onLoadError("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Map<String, List<SurveyAnswer>>> optionsResource) {
                        if (optionsResource.isIdle()) {
                            // idle: nothing to show
                        } else if (optionsResource.isLoading()) {
                            view.showLoading();
                        } else {
                            if (!optionsResource.isSuccess()) {
                                ApiError error = optionsResource.getError();
                                if (error instanceof HttpError) {
                                    HttpError httpError = (HttpError) error;
                                    if (httpError.isUnauthorized()) {
                                        view.showAuthError();
                                    }
                                    if (httpError.getErrorBody() != null) {
                                        view.onLoadError(httpError.getErrorBody());
                                    } else {
                                        view.onLoadError(error.getMessage());
                                    }
                                } else if (error instanceof FatalError) {
                                    view.onLoadError(error.getMessage());
                                } else {
                                    view.onLoadError(error.getMessage());
                                }
                            } else {
                                view.onSurveySaved();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(ResumeListView view) {
        this.view = view;
    }

    /**
     * Cancels every request added so far, including option loads chained from loadSurveyData. The
     * isUnsubscribed guard stops a second destroy from unsubscribing again.
     */
    @Override
    public void destroy() {
        if ( !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Pairs the resume id with the zipped user data in the LoginResult2 that requestResume emits.
     */
    private static LoginResult2 buildRequest(String resumeId, UserInfo info, UserCustomization customization) {
        return new LoginResult2(resumeId,
                info, customization);
    }

    /**
     * zipWith pairs user info and customization by emission order, so a result appears only once
     * both have emitted. Success ends with finishWithAccount, and the built LoginResult2 itself is
     * not given to the view.
     */
    @Override
    public void requestResume(String resumeId) {
        Subscription subscription = userRepository
                .getUserInfo()
                .zipWith(userRepository.getUserCustomization(), (userInfo, userCustomization) -> buildRequest(resumeId, userInfo, userCustomization)) // combine user info and customization into one request
                .compose(RxOperatorsKt.retryWithBackoff())
                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.logErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<LoginResult2>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Resource<LoginResult2> resourceUpdateResponseResource) {
                        if (resourceUpdateResponseResource.isLoading()) {
                            view.showLoading();
                        } else if (!resourceUpdateResponseResource.isSuccess()) {
                            ApiError error = resourceUpdateResponseResource.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    view.showAuthError();
                                }
                                if (httpError.getErrorBody() != null) {
                                    view.onLoadError(httpError.getErrorBody());
                                } else {
                                    view.onLoadError(error.getMessage());
                                }
                            } else if (error instanceof FatalError) {
                                view.onLoadError(error.getMessage());
                            } else {
                                view.onLoadError(error.getMessage());
                            }
                        } else {
                            view.finishWithAccount();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
