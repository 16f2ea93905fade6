/*
 * Loads a resume's review screen as a chain of requests and answers the user's choice of feedback
 * option from the loaded data. loadAnalysis fetches the entity, and if it has a sections list,
 * loadResumeAnalysis fetches the UI model and buildScoreMap sends a score map to the view. When
 * premium refresh is on, fetchAnalysis then loads the framework and caches its impacts and
 * competencies by module. Each response is stored in a Resource field before it is handled, and
 * onOptionSelected reads the stored UI model and those caches. All requests go into one composite
 * that destroy clears, and the view is null while detached.
 */
package app.review;

import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;

import java.util.HashMap;
import java.util.Map;

import subscription.impl.CompositeSubscription;

import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import app.model3.ResumeFramework;
import app.resume.model.Module;

import app.impact.ImpactAnalytics;
import app.rx.RxOperatorsKt;
import app.feedback.model.FeedbackOption;
import app.feedback.model.ScoreType;
import api.ApiComponent;

import rx.Observable;
import rx.Subscription;

import feedbackscreen.SystemFeedbackPresenter;
import feedbackscreen.SystemFeedbackView;
import rx.Subscriber;

public class ReviewPresenter implements SystemFeedbackPresenter {

	SystemFeedbackView view;
	/**
	 * Impact analytics from the framework response, keyed by module name; filled once by
	 * cacheImpacts.
	 */
	Map<String, ImpactAnalytics> impactMap = new HashMap<String, ImpactAnalytics>() {
	};
	/**
	 * Competency modules from the framework response, keyed by module name; filled once by
	 * cacheCompetencies.
	 */
	Map<String, Module> competencyMap = new HashMap<String, Module>() {
	};
	/**
	 * Each response field holds the latest state from its request and is handed to loadIfIdle as
	 * the starting value of the next load of that kind.
	 */
	Resource<EntityModule> entityResponse = Resource.idle();
	Resource<Ui> uiResponse = Resource.idle();
	Resource<ResumeFramework> analysisResponse = Resource.idle();
	/**
	 * Set by setPremium; when true, a successful UI load also starts fetchAnalysis.
	 */
	boolean autoRefresh = false;

	private final ApiComponent repository;
	private final CompositeSubscription subscriptions;
	private Handler handler;

  public ReviewPresenter(ApiComponent repository) {
		this.repository = repository;
		subscriptions = new CompositeSubscription();
		// The no-argument Handler binds to the looper of the constructing thread, so
		// scheduleRemoval's work runs on that thread.
		handler = new Handler();
	}

	/**
	 * Needs a successful uiResponse, which onOptionSelected checks first. Shows the upgrade options
	 * when competencies are off or the key has no typed entry.
	 */
	private void loadCompetency(String key, String text) {
		if (!uiResponse.getData().getModulesToShow().isCompetencies() ||
						uiResponse.getData().getCompetencies().get(key) == null ||
						uiResponse.getData().getCompetencies().get(key).getType() == null) {
			view.showUpgradeOptions();
			return;
		}

		view.onCompetencySelected(text, uiResponse.getData().getCompetencies().get(key));
		// With no cached analysis for the key, the view gets null, as happens before fetchAnalysis
		// has succeeded.
		if (competencyMap.containsKey(key)) {
			view.showModule(competencyMap.get(key));
		} else {
			view.showModule(null);
		}
	}

	/**
	 * Impact counterpart of loadCompetency. It needs a successful uiResponse and falls back to
	 * upgrade options when impact is hidden or the key has no typed entry. It passes null when no
	 * analytics are cached for the key.
	 */
	private void loadImpact(String key, String text) {

		if (!uiResponse.getData().getModulesToShow().isImpact() ||
						uiResponse.getData().getImpact().get(key) == null ||
						uiResponse.getData().getImpact().get(key).getType() == null) {
			view.showUpgradeOptions();
			return;
		}

		view.onImpactSelected(text, uiResponse.getData().getImpact().get(key));
		if (impactMap.containsKey(key)) {
			view.showImpactAnalytics(impactMap.get(key));
		} else {
			view.showImpactAnalytics(null);
		}
	}

	/**
	 * Presentation has no key: it needs only the presentation map to exist and be visible, and
	 * passes the whole map with the presentation score type.
	 */
	private void loadPresentation(String text) {

		if (!uiResponse.getData().getModulesToShow().isPresentation() ||
						uiResponse.getData().getPresentation() == null) {
			view.showUpgradeOptions();
			return;
		}

		view.onPresentationSelected(uiResponse.getData().getScoreTypes().getPresentationType(),
						text,
						uiResponse.getData().getPresentation());
	}

	/**
	 * Reads only a successful analysisResponse; a later entry with the same module name replaces
	 * an earlier one.
	 */
	private void cacheCompetencies() {
		if (analysisResponse.isSuccess()) {
			for (int i = 0; i < analysisResponse.getData().getCompetencies().size(); i++) {
				String key = analysisResponse.getData().getCompetencies().get(i).getModule();
				competencyMap.put(key, analysisResponse.getData().getCompetencies().get(i));
			}
		}
	}

	/**
	 * Same walk as cacheCompetencies, over the impact list.
	 */
	private void cacheImpacts() {
		if (analysisResponse.isSuccess()) {
			for (int i = 0; i < analysisResponse.getData().getImpacts().size(); i++) {
				String key = analysisResponse.getData().getImpacts().get(i).getModule();
				impactMap.put(key, analysisResponse.getData().getImpacts().get(i));
			}
		}
	}

	@Override
	public void detachView() {
		view = null;
	}

	/**
	 * Queues the removal on the handler's looper rather than running it inside the caller.
	 */
	public void scheduleRemoval(final long moduleId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				repository.removeModule(moduleId);
			}
		});
	}

  public boolean isViewDetached() {
    return view == null;
  }

  /**
   * Maps every impact, presentation and competency key to a ScoreType. The first value is the
   * entry's type, or -1 when that module group is hidden. The second value groups the key: 0 for
   * impact, 1 for presentation, 2 for competency. For example, with impact hidden, the impact key
   * "action" maps to ScoreType(-1, 0).
   */
  void buildScoreMap(Ui uiModel) {
		HashMap<String, ScoreType> scoreMap = new HashMap<>();

		HashMap<String, Impact> mapImpact = uiModel.getImpact();
		HashMap<String, Presentation> mapPresenation = uiModel.getPresentation();
		HashMap<String, Competency> mapCompetencies = uiModel.getCompetencies();

		for (Map.Entry<String, Impact> entry : mapImpact.entrySet()) {
			if (uiModel.getModulesToShow().isImpact()) {
				scoreMap.put(entry.getKey(), new ScoreType(mapImpact.get(entry.getKey()).getType(), 0));
			} else {
				scoreMap.put(entry.getKey(), new ScoreType(-1, 0));
			}
		}

		// The fixed "presentation" key is added only when the presentation map exists. Keys are
		// written impact, presentation, competency, presentation entries, so a later group
		// replaces an equal key from an earlier one.
		if (mapPresenation != null) {
			if (uiModel.getModulesToShow().isPresentation()) {
				scoreMap.put("presentation", new ScoreType(uiModel.getScoreTypes().getPresentationType(), 1));
			} else {
				scoreMap.put("presentation", new ScoreType(-1, 1));
			}
		}

		for (Map.Entry<String, Competency> entry : mapCompetencies.entrySet()) {
			if (uiModel.getModulesToShow().isCompetencies()) {
				scoreMap.put(entry.getKey(), new ScoreType(mapCompetencies.get(entry.getKey()).getType(), 2));
			} else {
				scoreMap.put(entry.getKey(), new ScoreType(-1, 2));
			}
		}

		if (mapPresenation != null) {
			for (Map.Entry<String, Presentation> entry : mapPresenation.entrySet()) {
				if (uiModel.getModulesToShow().isPresentation()) {
					scoreMap.put(entry.getKey(), new ScoreType(mapPresenation.get(entry.getKey()).getType(), 1));
				} else {
					scoreMap.put(entry.getKey(), new ScoreType(-1, 1));
				}
			}
		}

    // Read into a local so the null check and the call use the same reference; the map is built
    // even when no view is attached.
    SystemFeedbackView view = this.view;
    if (view == null) {
      return;
    }
		view.onAnalysisLoaded(scoreMap, uiModel, analysisResponse.getData());
	}

	@Override
	public void attachView(SystemFeedbackView view) {
		this.view = view;
	}

	/**
	 * Loads the resume framework for the given directory and document; loadIfIdle receives the
	 * stored analysisResponse together with the request stream.
	 */
	@Override
	public void fetchAnalysis(final String userDir, final String docString) {
		Observable observable = repository.getResumeFramework(userDir, docString)
          .compose(RxOperatorsKt.toResource())
          .compose(RxOperatorsKt.mapErrors())
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .startWith(Resource.loading());

		Subscription request = Observable.just(analysisResponse)
          .compose(RxOperatorsKt.loadIfIdle(observable))
          .subscribe(new Subscriber<Resource<ResumeFramework>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              if (!isViewDetached()) {
                view.onAnalyticsError("");
              }
              FirebaseCrashlytics.getInstance().recordException(e);
            }

            @Override
            public void onNext(Resource<ResumeFramework> frameworkResource) {
              // Stored before any checks so later readers see the newest state, including loading.
              analysisResponse = frameworkResource;
              if (frameworkResource.isIdle()) {
                return;
              }
              if (frameworkResource.isLoading()) {
                view.showAnalyticsLoading();
              } else if (frameworkResource.isSuccess()) {
                // Caches are filled only while empty, so the first successful framework decides
                // their contents for the life of this presenter.
                if (impactMap.isEmpty()) {
                  cacheImpacts();
                }
                if (competencyMap.isEmpty()) {
                  cacheCompetencies();
                }

                if (!isViewDetached()) {
                  view.onFrameworkReady(frameworkResource.getData());
                }
              } else {
                // Every failure ends in onAnalyticsError with an empty message, except
                // unauthorized HTTP errors, which go to showAuthError.
                ApiError error = frameworkResource.getError();
                if (error instanceof HttpError) {
                  HttpError errorObj = (HttpError) error;
                  if (errorObj.isUnauthorized()) {
                    if (!isViewDetached()) {
                      view.showAuthError();
                    }
                  } else {
                    if (!isViewDetached()) {
                      view.onAnalyticsError("");
                    }
                  }
                } else if (error instanceof FatalError) {
                  if (!isViewDetached()) {
                    view.onAnalyticsError("");
                  }
                } else {
                  view.onAnalyticsError("");
                }
              }
            }
          });

		subscriptions.add(request);
	}

	@Override
	public void destroy() {
		if (!subscriptions.isUnsubscribed()) {
			subscriptions.clear();
		}
	}

	@Override
	public void setPremium(boolean refresh) {
		// The flag only affects UI loads that succeed after it is set.
		autoRefresh = refresh;
	}

	@Override
	public void onOptionSelected(FeedbackOption option) {
		// Options are ignored until a UI model has loaded successfully, which the load helpers
		// need because they read uiResponse data directly. Labels not listed below do nothing.
		if (uiResponse.isSuccess()) {

			switch (option.getLabel()) {
				case "Action Oriented":
					loadImpact("action", option.getLabel());
					break;
				case "Avoided Words":
					loadImpact("avoided", option.getLabel());
					break;
				case "Extracurriculars":
					loadImpact("extracurricular", option.getLabel());
					break;
				case "Overusage":
					loadImpact("overusage", option.getLabel());
					break;
				case "POR":
					loadImpact("por", option.getLabel());
					break;
				case "Specifics":
					loadImpact("specifics", option.getLabel());
					break;

				case "Presentation":
					loadPresentation(option.getLabel());
					break;

				// The "Organizing" label reads the project_management_hs entry; the other
				// competency labels use lowercase keys named after themselves.
				case "Organizing":
					loadCompetency("project_management_hs", option.getLabel());
					break;
				case "Communication":
					loadCompetency("communication", option.getLabel());
					break;
				case "Leadership":
					loadCompetency("leadership", option.getLabel());
					break;
				case "Analytical":
					loadCompetency("analytical", option.getLabel());
					break;
				case "Initiative":
					loadCompetency("initiative", option.getLabel());
					break;
				case "Teamwork":
					loadCompetency("teamwork", option.getLabel());
					break;
			}
		}
	}

	@Override
	public void resetUiResult() {
		// With the UI slot idle, onOptionSelected ignores options until a new UI load succeeds,
		// and the next loadResumeAnalysis starts loadIfIdle from idle.
		uiResponse = Resource.idle();
	}

	/**
	 * Fetches the UI model for point_id. loadAnalysis passes its url here as userDir, so when
	 * autoRefresh is set, that url and docString reach fetchAnalysis after a successful load.
	 */
	public void loadResumeAnalysis(final long point_id, final String userDir, final String docString) {
		Observable observable = repository.getResumeUi(point_id)
          .compose(RxOperatorsKt.toResource())
          .compose(RxOperatorsKt.mapErrors())
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .startWith(Resource.loading())
          ;

		Subscription request = Observable.just(uiResponse)
          .compose(RxOperatorsKt.loadIfIdle(observable))
          .subscribe(new Subscriber<Resource<Ui>>() {
						 @Override
						 public void onNext(Resource<Ui> ui) {
							 // Stored first so onOptionSelected and loadCompetency read the newest UI
							 // state.
							 uiResponse = ui;
							 if (ui.isIdle()) {
								 return;
							 }
							 if (ui.isLoading()) {
								 view.showProgress();
							 } else if (ui.isSuccess()) {
								 view.hideProgress();
								 // The score map is sent before fetchAnalysis starts, so its
								 // analysis payload comes from whatever analysisResponse holds at
								 // that moment.
								 buildScoreMap(ui.getData());

								 if (autoRefresh) {
									 fetchAnalysis(userDir, docString);
								 }
							 } else {
								 view.hideProgress();
								 // Unauthorized goes to showAuthError. Other HTTP errors show the
								 // body, or the message when the body is null. FatalError goes to
								 // showNoConnection.
								 ApiError error = ui.getError();
								 if (error instanceof HttpError) {
									 HttpError errorObj = (HttpError) error;
									 if (errorObj.isUnauthorized()) {
										 if (!isViewDetached()) {
											 view.showAuthError();
										 }
									 } else {
										 if (!isViewDetached()) {
                       String errorString = errorObj.getErrorBody();
                       view.showMessage(errorString == null ? error.getMessage() : errorString, 0);
										 }
									 }
								 } else if (error instanceof FatalError) {
									 if (!isViewDetached()) {
										 view.showNoConnection();
									 }
								 } else {
									 view.showMessage(error.getMessage(), 0);
								 }
							 }
						 }

						 @Override
						 public void onError(Throwable e) {
							 e.printStackTrace();
							 if (!isViewDetached()) {
								 view.hideProgress();
								 view.showMessage("Something went wrong", -2);
							 }
							 FirebaseCrashlytics.getInstance().recordException(e);
						 }

             @Override
             public void onCompleted() {
               // Progress is hidden again when the stream completes, even if the last state
               // already hid it.
               if (!isViewDetached()) {
                 view.hideProgress();
               }
             }

           }
          );

		subscriptions.add(request);
	}

	@Override
	public void loadAnalysis(final String url, final long point_id, final String docString) {
		Observable observable =
          repository.getEntity(point_id)
              .compose(RxOperatorsKt.toResource())
              .compose(RxOperatorsKt.mapErrors())
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .startWith(Resource.loading());

		Subscription request = Observable.just(entityResponse)
          .compose(RxOperatorsKt.loadIfIdle(observable))
          .subscribe(new Subscriber<Resource<EntityModule>>() {
						 @Override
						 public void onCompleted() {

						 }

						 @Override
						 public void onError(Throwable e) {
							 e.printStackTrace();
							 if (!isViewDetached()) {
								 view.hideProgress();
								 view.showMessage("Something went wrong", -2);
							 }
							 FirebaseCrashlytics.getInstance().recordException(e);
						 }

						 @Override
						 public void onNext(Resource<EntityModule> entityResource) {
							 // Stored first, as in the other loads, so loadIfIdle sees the newest
							 // state next time.
							 entityResponse = entityResource;
							 if (entityResource.isIdle()) {
								 return;
							 }
							 if (entityResource.isLoading()) {
								 view.showProgress();
							 } else if (entityResource.isSuccess()) {
								 view.hideProgress();
								 // A successful entity with no sections list is not shown.
								 // Instead, its module is queued for removal through the
								 // repository and the view is asked to reprocess point_id.
								 if (entityResource.getData().getPrileliaEntity().getSectionsList() != null) {
									 view.onEntityLoaded(entityResource.getData());
									 loadResumeAnalysis(point_id, url, docString);
								 } else {
									 scheduleRemoval(point_id);
									 view.hideProgress();
									 view.onReprocessRequested(point_id);
								 }
							 } else {
								 view.hideProgress();
								 ApiError error = entityResource.getError();
								 if (error instanceof HttpError) {
									 HttpError errorObj = (HttpError) error;
									 if (errorObj.isUnauthorized()) {
										 if (!isViewDetached()) {
											 view.showAuthError();
										 }
									 } else {
										 if (!isViewDetached()) {
                       String errorString = errorObj.getErrorBody();
                       view.showMessage(errorString == null ? error.getMessage() : errorString, 0);
										 }
									 }
								 } else if (error instanceof FatalError) {
									 if (!isViewDetached()) {
										 view.showNoConnection();
									 }
								 } else {
									 view.showMessage(error.getMessage(), 0);
								 }
							 }
						 }
					 }
          );
		subscriptions.add(request);
	}
}
