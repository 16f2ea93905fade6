package api;

import com.prilelia.resume.data.model.EntityModule;

import app.data.ResumeDataSource;
import app.model.FeedbackResponse;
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
        return orStored(remote.getSections(id).doOnNext(e -> local.saveEntity(id, e)), local.getSections(id));
    }

    /** The resume's section-level feedback. */
    public Observable<FeedbackResponse> getSections(long id) {
        return orStored(remote.getSectionLevelFeedback(id).doOnNext(f -> local.saveSectionFeedback(id, f)),
                local.getSectionLevelFeedback(id));
    }

    private static <T> Observable<T> orStored(Observable<T> fetch, Observable<T> stored) {
        return fetch.onErrorResumeNext(error -> stored.flatMap(t -> t == null ? Observable.<T>error(error) : Observable.just(t)));
    }
}
