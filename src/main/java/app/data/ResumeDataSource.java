/*
 * Has two sides, remote and local, and ApiComponent reads both. Every get method is fetched from
 * the remote and read from the local as the fallback. ApiComponent calls the save, create and
 * delete methods on the local side only.
 */
package app.data;

import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;

import app.model.FeedbackResponse;
import app.model3.ResumeFramework;
import rx.Observable;

/**
 * A source of one resume's analysis: the server, or the local copy of what it answered.
 */
public interface ResumeDataSource {
    /**
     * ApiComponent passes the benchmark as the second argument.
     */
    Observable<Long> createAnalytics(ResumeFramework framework, String username);

    /**
     * ApiComponent passes the token first and the benchmark second.
     */
    Observable<ResumeFramework> getAnalytics(String username, String expand);

    Observable<EntityModule> getSections(long analyticsId);

    void saveEntity(long analyticsId, EntityModule entityModule);

    /**
     * Returns an Observable, which ApiComponent subscribes to. The other save methods are plain
     * calls.
     */
    Observable<Long> createResume(long resumeId, String html);

    Observable<Ui> getSystemFeedback(long analyticsId);

    void saveUi(long resumeId, Ui ui);

    Observable<String> getResume(long resumeId);

    void deleteResume(long resumeId);

    Observable<FeedbackResponse> getSectionLevelFeedback(long resumeId);

    void saveSectionFeedback(long resumeId, FeedbackResponse feedbackResponse);
}
