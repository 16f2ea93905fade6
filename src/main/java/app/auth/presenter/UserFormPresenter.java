package app.auth.presenter;

import static app.util.RxOperatorsKt.asResource;
import static app.util.RxOperatorsKt.withErrorMapping;

import app.config.ApiEndpoints;
import app.data.UserRepository;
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
import app.scheduler.SchedulerProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;
import com.prilelia.resume.rest.ApiInterface;
import java.util.HashMap;
import subscription.impl.b_2;
import rx.Observable;
import rx.Subscription;
import rx.d_2;
import ya.e_2;

/**
 * Presenter for the school selection form. The dependent school lookup uses a token client built
 * per call, while the survey, user info and form requests go through UserRepository.
 */
public class UserFormPresenter implements FormView {

    final UserRepository service;
    private final SchedulerProvider schedulers;
    private final static ErrorMapper errorMapper = new ErrorMapper();
    SchoolSelectView view;
    private b_2 subscriptions;

    public UserFormPresenter(UserRepository service, SchedulerProvider schedulers) {
        this.service = service;
        this.schedulers = schedulers;
        this.subscriptions = new b_2();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * The apikey is used as the token for a client created on every call. The loading flag is set
     * before the request and cleared on either completion or error, so it is always reset when the
     * call ends.
     */
    @Override
    public void showFieldErrors(String apikey, HashMap<String, String> fields) {
        view.setSchoolLoading(true);
        Subscription subscription = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accounts_api_base_url, apikey)
                .getFormSelectDependentData(fields)
                .X(hb.a_2.d()).H(wa.a_2.b())
                .T(new d_2<FormData>() {

                    @Override
                    public void onCompleted() {
                        view.setSchoolLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error no message is shown. Only the loading indicator is cleared.
                        view.setSchoolLoading(false);
                    }

                    @Override
                    public void onNext(FormData formData) {
                        // Each FormData emitted replaces the schools shown.
                        view.showSchools(formData.getSchools());
                    }

                });

        subscriptions.a(subscription);
    }

    @Override
    public void submitForm(String apikey, HashMap<String, String> fields) {
        view.dismissDialog();
        Observable<Resource<SurveyResult>> o =
                service.submitSurvey(fields)
                        .d(asResource())
                        .d(withErrorMapping())
                        .X(hb.a_2.d())
                        .H(wa.a_2.b())
                        .R(Resource.loading());

        Subscription subscription = o.T(new d_2<Resource<SurveyResult>>() {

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
                // showFormStatus this handler has no idle check.
                if (result.isLoading()) {
                    view.dismissDialog();
                } else if (result.isSuccess()) {
                    view.showSchool(result.getData().getSession().getAccessToken());
                } else {
                    ApiError error = result.getError();
                    if (error instanceof HttpError) {
                        HttpError httpError = (HttpError) error;
                        // A 403 is treated like unauthorized only in submitForm. The other methods
                        // check isUnauthorized alone. The toast below is still shown after the
                        // auth error.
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
        subscriptions.a(subscription);
    }

    @Override
    public void attachView(SchoolSelectView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void showFormMessage(final String email) {
        // User info and customization are combined into one LoginResult2, together with the email
        // given to this call.
        Subscription subscription = service.getUserInfo()
                .l0(service.getUserCustomization(),
                        new e_2<UserInfo, UserCustomization, LoginResult2>() {
                            @Override
                            public LoginResult2 b(UserInfo userInfo, UserCustomization userCustomization) {
                                return new LoginResult2(email, userInfo, userCustomization);
                            }
                        })
                .d(asResource())
                .d(withErrorMapping())
                .X(schedulers.io())
                .H(schedulers.main())
                .R(Resource.loading())
                .T(new d_2<Resource<LoginResult2>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Resource<LoginResult2> result) {
                        if (result.isLoading()) {
                            view.dismissDialog();
                        } else if (result.isSuccess()) {
                            view.hideSchools();
                        } else {
                            ApiError error = result.getError();
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                // Only isUnauthorized triggers showAuthError here. A 403 just
                                // shows the toast.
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
        subscriptions.a(subscription);
    }

    @Override
    public void showFormStatus(String key) {
        // The key argument is not passed to the request.
        Subscription subscription = service.getUserForm()
                .d(asResource())
                .d(withErrorMapping())
                .X(schedulers.io())
                .H(schedulers.main())
                .R(Resource.loading())
                .T(new d_2<Resource<Form>>() {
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
                        // The idle state is ignored, so only loading, success and failure reach
                        // the view.
                        if (result.isIdle()) {
                            return;
                        }
                        if (result.isLoading()) {
                            view.dismissDialog();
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
        subscriptions.a(subscription);
    }


}
