/*
 * Stores resumes, their section comments, scores and statuses in a ResumeDatabase, exposing reads
 * as Observables and writes as direct calls. One instance is shared through a lazy getter guarded
 * by a lock. Each read queries the database when the method is called and wraps the result, rather
 * than waiting for a subscription. The account sync, status and resume-data reads return null, and
 * markListStale does nothing.
 */
package app.resume.storage;

import android.content.Context;

import com.prilelia.resume.data.model.SyncModel;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.ResumeData;

import java.util.List;

import app.premium.ResumeDatabase;

import app.resume.repository.ResumeCache;

import resume.upload.ResumeInfo;

import summary.Comment;

import rx.Observable;

public class LocalResumeRepository implements ResumeCache{

    private ResumeDatabase store;
    private static LocalResumeRepository instance;
    /**
     * Monitor for the creation step in getInstance.
     */
    private static final Object lock = new Object();

    private LocalResumeRepository(final Context context) {
        // The application context is kept instead of the one passed in, so a short-lived caller
        // context is not held by the shared instance.
        this.store = new ResumeDatabase(context.getApplicationContext());
    }

    public static void clearInstance() { instance = null; }

    /**
     * Checks instance once without the lock for speed and again inside it, so that two threads
     * both seeing null still create only one repository.
     */
    public static LocalResumeRepository getInstance(final Context context) {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new LocalResumeRepository(context);
                }
            }
        }

        return instance;
    }
    @Override public Observable<SyncModel> accountSync() { return null; }
    @Override public Observable<ResumeStatus> getResumeStatus(long uniqueID, boolean flag) { return null; }
    @Override public Observable<ResumeData> getResumeData(long uniqueID) { return null; }

    @Override
    public Observable<ResumeInfo> getProfile() {
        // store.getDoneResume() runs right away on the calling thread; Observable.just only
        // re-emits the finished result.
        return Observable.just(store.getDoneResume());
    }

    @Override
    public Observable<List<Comment>> getSections(long uniqueID) {
        return Observable.just(store.getSummaries(uniqueID));
    }

    @Override
    public void saveSections(long uniqueID, List<Comment> summary) {
        store.saveSummaries(uniqueID, summary);
    }

    @Override
    public void saveResumeData(long uniqueID, ResumeData resume) {
        store.updateResumeScores(uniqueID, resume);
    }

    @Override
    public void saveResumeStatus(long uniqueID, ResumeStatus status) {
        // Only the status and module fields of ResumeStatus are written.
        store.updateResumeStatus(uniqueID, status.getStatus(), status.getModule());
    }


    @Override
    public void saveResumeList(List<ResumeInfo> checklists) {
        store.saveResumes(checklists);
    }

    @Override
    public void markListStale() {

    }

    @Override
    public Observable<List<ResumeInfo>> getResumeList() {
        return Observable.just(store.getAllResumes());
    }

}
