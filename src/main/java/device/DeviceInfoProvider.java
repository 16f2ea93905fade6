/*
 * Implements ResumeDataSource over a local ResumeDatabase, keyed by analytics or resume id. Every
 * read and the create calls are wrapped in Observable.fromCallable, so the database call runs only
 * when something subscribes, on whatever scheduler the subscriber picks. saveEntity, saveUi,
 * saveSectionFeedback and deleteResume instead call the database at once on the caller's thread.
 * One instance is shared per application context.
 */
package device;

import android.content.Context;

import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;

import java.nio.charset.StandardCharsets;

import app.data.ResumeDataSource;
import app.model.FeedbackResponse;
import app.model3.ResumeFramework;
import app.premium.ResumeDatabase;
import rx.Observable;

/**
 * The local copy of the resumes' analysis, kept in ResumeDatabase. A getter answers null when
 * nothing is stored.
 */
public class DeviceInfoProvider implements ResumeDataSource {
    private static DeviceInfoProvider instance;
    private final Context context;
    private final ResumeDatabase database;

    private DeviceInfoProvider(Context context) {
        this.context = context;
        database = new ResumeDatabase(context);
    }

    /** The one instance for the application of this context. */
    public static synchronized DeviceInfoProvider getInstance(Context context) {
        // Holding the application context, never an activity, keeps the singleton from pinning a
        // screen; a new instance is built only when the application context differs from the one
        // held.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Observable<Long> createAnalytics(ResumeFramework framework, String username) {
        return Observable.fromCallable(() -> database.saveAnalytics(framework, username));
    }

    @Override
    public Observable<ResumeFramework> getAnalytics(String username, String expand) {
        return Observable.fromCallable(() -> database.getAnalytics(expand));
    }

    @Override
    public Observable<EntityModule> getSections(long analyticsId) {
        return Observable.fromCallable(() -> database.getEntityData(analyticsId));
    }

    @Override
    public void saveEntity(long analyticsId, EntityModule entityModule) {
        // Unlike the getters this write is not deferred: it finishes before the method returns, on
        // the calling thread.
        database.saveEntityData(analyticsId, entityModule);
    }

    @Override
    public Observable<Long> createResume(long resumeId, String html) {
        return Observable.fromCallable(() -> database.saveHtml(resumeId, html));
    }

    @Override
    public Observable<Ui> getSystemFeedback(long analyticsId) {
        return Observable.fromCallable(() -> database.getUiModule(analyticsId));
    }

    @Override
    public void saveUi(long resumeId, Ui ui) {
        database.saveUiModule(resumeId, ui);
    }

    @Override
    public Observable<String> getResume(long resumeId) {
        return Observable.fromCallable(() -> {
            byte[] html = database.readHtml(resumeId);
            // The HTML is stored as bytes and decoded as UTF-8; when none is stored the Observable
            // emits null rather than an empty string.
            return html == null ? null : new String(html, StandardCharsets.UTF_8);
        });
    }

    @Override
    public void deleteResume(long resumeId) {
        database.deleteEntityData(resumeId);
    }

    @Override
    public Observable<FeedbackResponse> getSectionLevelFeedback(long resumeId) {
        return Observable.fromCallable(() -> database.getSectionModule(resumeId));
    }

    @Override
    public void saveSectionFeedback(long resumeId, FeedbackResponse feedbackResponse) {
        database.saveSectionModule(resumeId, feedbackResponse);
    }
}
