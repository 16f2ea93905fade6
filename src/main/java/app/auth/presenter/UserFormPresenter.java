/*
 * Backs a user form screen with dependent school choices. loadForm fetches the form definition,
 * loadDependentSchools fetches school options for the field values entered so far, and submitForm
 * sends the filled fields and passes the returned access token to the view. loadUserInfo fetches
 * user info and customization together. None of these keeps state between calls: each builds its
 * own stream, passes every item straight to the view, and adds its subscription to the composite
 * that destroy unsubscribes. Failures of the Resource-based calls share one routing by error type,
 * with authorization problems also raising showAuthError.
 */
package app.auth.presenter;

import static app.rx.RxOperatorsKt.toResource;
import static app.rx.RxOperatorsKt.mapErrors;

import app.config.ApiEndpoints;
import app.repository.UserRepository;
import app.error.ErrorMapper;
import app.model.Form;
import app.model.FormData;
import app.model.LoginResult2;
import app.model.SurveyResult;
import app.network.ApiClient;
import app.presentation.FormView;
import app.presentation.SchoolSelectView;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;
import scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.rest.ApiInterface;
import java.util.HashMap;
import subscription.impl.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Func2;

public class UserFormPresenter implements FormView {

    final UserRepository service;
    private final SchedulerProvider schedulers;
    private final static ErrorMapper errorMapper = new ErrorMapper();
    /**
     * Every handler, and the start of loadDependentSchools and submitForm, calls this view without
     * a null check, so these methods expect attachView to have run first.
     */
    SchoolSelectView view;
    private CompositeSubscription subscriptions;

    public UserFormPresenter(UserRepository service, SchedulerProvider schedulers) {
        this.service = service;
        this.schedulers = schedulers;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadDependentSchools(String apikey, HashMap<String, String> fields) {
        // The loading flag is raised before subscribing and lowered in both onCompleted and
        // onError, so it is cleared however the request ends.
        view.setSchoolLoading(true);
        // This request bypasses the repository: it builds an ApiInterface client with the given
        // apikey as token and uses rx Schedulers.io and AndroidSchedulers.mainThread directly
        // rather than the injected SchedulerProvider.
        Subscription subscription = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accounts_api_base_url, apikey)
                .getFormSelectDependentData(fields)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FormData>() {

                    @Override
                    public void onCompleted() {
                        view.setSchoolLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setSchoolLoading(false);
                    }

                    @Override
                    public void onNext(FormData formData) {
                        // Each FormData item replaces the shown schools with its school list.
                        view.showSchools(formData.getSchools());
                    }

                });

        subscriptions.add(subscription);
    }

    @Override
    public void submitForm(String apikey, HashMap<String, String> fields) {
        // showLoading is called here and again for the loading item that startWith puts first.
        view.showLoading();
        // Like loadDependentSchools, this chain uses the fixed rx and Android schedulers instead
        // of the injected provider.
        Observable<Resource<SurveyResult>> o =
                service.submitUserForm(fields)
                        .compose(toResource())
                        .compose(mapErrors())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .startWith(Resource.loading());

        Subscription subscription = o.subscribe(new Subscriber<Resource<SurveyResult>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                view.showToast("Something went wrong");
            }

            @Override
            public void onNext(Resource<SurveyResult> result) {
                // The idle state falls through to the failure branch here, because unlike
                // loadForm this handler has no idle check.
                if (result.isLoading()) {
                    view.showLoading();
                } else if (result.isSuccess()) {
                    // Success passes only the access token from the returned session to
                    // showSchool.
                    view.showSchool(result.getData().getSession().getAccessToken());
                } else {
                    ApiError error = result.getError();
                    if (error instanceof HttpError) {
                        HttpError httpError = (HttpError) error;
                        // Unauthorized or a 403 status shows the auth error, and the toast below
                        // still follows with the body or message.
                        if (httpError.isUnauthorized() || httpError.getStatusCode() == 403) {
                            view.showAuthError();
                        }
                        if (httpError.getErrorBody() != null) {
                            view.showToast(httpError.getErrorBody());
                        } else {
                            view.showToast(error.getMessage());
                        }
                    } else if (error instanceof FatalError) {
                        view.showToast(error.getMessage());
                    } else {
                        view.showToast(error.getMessage());
                    }
                }
            }

        });
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(SchoolSelectView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (!subscriptions.isUnsubscribed()) {
            // Runs only while the composite does not report itself unsubscribed.
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void loadUserInfo(final String email) {
        // zipWith pairs the first UserInfo with the first UserCustomization and builds a
        // LoginResult2 around the given email, so the combined result appears only once both have
        // arrived.
        Subscription subscription = service.getUserInfo()
                .zipWith(service.getUserCustomization(),
                        new Func2<UserInfo, UserCustomization, LoginResult2>() {
                            @Override
                            public LoginResult2 call(UserInfo userInfo, UserCustomization userCustomization) {
                                return new LoginResult2(email, userInfo, userCustomization);
                            }
                        })
                .compose(toResource())
                .compose(mapErrors())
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
                    public void onNext(Resource<LoginResult2> result) {
                        if (result.isLoading()) {
                            view.showLoading();
                        } else if (result.isSuccess()) {
                            // Success only hides the schools; the fetched info itself is not
                            // passed to the view.
                            view.hideSchools();
                        } else {
                            ApiError error = result.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                // Only isUnauthorized triggers the auth error here, while
                                // submitForm also checks for a 403 status.
                                if (httpError.isUnauthorized()) {
                                    view.showAuthError();
                                }
                                if (httpError.getErrorBody() != null) {
                                    view.showToast(httpError.getErrorBody());
                                } else {
                                    view.showToast(error.getMessage());
                                }
                            } else if (error instanceof FatalError) {
                                view.showToast(error.getMessage());
                            } else {
                                view.showToast(error.getMessage());
                            }

                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadForm(String key) {
        Subscription subscription = service.getUserForm()
                .compose(toResource())
                .compose(mapErrors())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Resource.loading())
                .subscribe(new Subscriber<Resource<Form>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.showToast("Something went wrong");
                    }

                    @Override
                    public void onNext(Resource<Form> result) {
                        // Idle items are skipped before any rendering.
                        if (result.isIdle()) {
                            return;
                        }
                        if (result.isLoading()) {
                            view.showLoading();
                        } else if (result.isSuccess()) {
                            Form form = result.getData();
                            view.showSchoolDetail(form);
                        } else {
                            ApiError error = result.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                if (httpError.isUnauthorized()) {
                                    view.showAuthError();
                                }
                                if (httpError.getErrorBody() != null) {
                                    view.showToast(httpError.getErrorBody());
                                } else {
                                    view.showToast(error.getMessage());
                                }
                            } else if (error instanceof FatalError) {
                                view.showToast(error.getMessage());
                            } else {
                                view.showToast(error.getMessage());
                            }

                        }
                    }

                });
        subscriptions.add(subscription);
    }


}
