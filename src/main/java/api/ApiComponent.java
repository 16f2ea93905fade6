/*
 * Each getter asks the remote source first and saves every answer into the local source as it
 * passes. If the remote call errors, orStored switches to the locally stored copy. getInstance
 * makes a new object on each call, so two instances share nothing but the sources handed to them.
 */
package api;

import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;

import app.data.ResumeDataSource;
import app.model.FeedbackResponse;
import app.model3.ResumeFramework;
import rx.Observable;

/**
 * A resume's analysis from the server, each answer stored locally; when the server can't be
 * reached, the stored answer if there is one.
 */
public class ApiComponent {
    private final ResumeDataSource remote;
    private final ResumeDataSource local;

    private ApiComponent(ResumeDataSource remote, ResumeDataSource local) {
        this.remote = remote;
        this.local = local;
    }

    public static ApiComponent getInstance(ResumeDataSource remote, ResumeDataSource local) {
        return new ApiComponent(remote, local);
    }

    /** The resume's sections (its Entity). */
    public Observable<EntityModule> getEntity(long id) {
        // The save runs inside the stream, so it happens before the subscriber sees the item.
        return orStored(remote.getSections(id).doOnNext(e -> local.saveEntity(id, e)), local.getSections(id));
    }

    /** The resume's section-level feedback. */
    public Observable<FeedbackResponse> getSections(long id) {
        return orStored(remote.getSectionLevelFeedback(id).doOnNext(f -> local.saveSectionFeedback(id, f)),
                local.getSectionLevelFeedback(id));
    }

    /** The resume in its original format, as HTML. */
    public Observable<String> getResume(long id) {
        // createResume returns its own Observable, and it is subscribed here so the write takes
        // place. Its result is ignored and its errors are only printed, so a failed save never
        // fails the fetch.
        return orStored(remote.getResume(id).doOnNext(html -> local.createResume(id, html).subscribe(saved -> { }, Throwable::printStackTrace)), local.getResume(id));
    }

    /** The resume's system feedback: scores and the impact, presentation and competency criteria. */
    public Observable<Ui> getResumeUi(long id) {
        return orStored(remote.getSystemFeedback(id).doOnNext(ui -> local.saveUi(id, ui)), local.getSystemFeedback(id));
    }

    /** The analytics framework of the user's benchmark (null for the default one). */
    public Observable<ResumeFramework> getResumeFramework(String token, String benchmark) {
        // The framework is saved under the benchmark, and the fallback reads it back by token and
        // benchmark.
        return orStored(remote.getAnalytics(token, benchmark).doOnNext(f -> local.createAnalytics(f, benchmark).subscribe(saved -> { }, Throwable::printStackTrace)),
                local.getAnalytics(token, benchmark));
    }

    /** Drops the locally stored sections of a resume. */
    public void removeModule(long id) {
        // Only the local copy is removed; the server is not called.
        local.deleteResume(id);
    }

    private static <T> Observable<T> orStored(Observable<T> fetch, Observable<T> stored) {
        // Only an error from the fetch switches to the stored stream. A null stored item turns
        // back into the original error, so the caller still sees why the fetch failed. If the
        // stored stream is empty, the result completes with no item and no error. Example: with
        // the network down and a Ui stored, the caller gets that Ui; with nothing stored, it gets
        // the network error.
        return fetch.onErrorResumeNext(error -> stored.flatMap(t -> t == null ? Observable.<T>error(error) : Observable.just(t)));
    }
}
