/*
 * Puts a remote and a local ResumeCache behind one process-wide instance. Most reads go to remote
 * and write each result through to local. Sections and the resume list come from local first when
 * it holds a non-empty list. markListStale sets refreshPending so that the next list read goes
 * straight to remote, and profile reads use local only.
 */
package app.resume.repository;

import com.prilelia.resume.data.model.SyncModel;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import data.ResumeRepositoryImpl;
import summary.Comment;
import app.resume.storage.LocalResumeRepository;
import resume.upload.ResumeInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

public class ResumeRepository implements ResumeCache {
    /**
     * Set by markListStale and cleared when getResumeList takes the remote-only path, and again
     * whenever a remote list fetch completes.
     */
    boolean refreshPending;
    final ResumeCache local;
    private final ResumeCache remote;

    private static ResumeRepository instance = null;
    private static final Object lock = new Object();

    private ResumeRepository(ResumeCache remoteRepository, ResumeCache localRepository) {
        this.refreshPending = false;
        this.remote = remoteRepository;
        this.local = localRepository;
    }

    /**
     * Also resets the remote and local singletons, so the next getInstance builds a fresh
     * repository from whatever delegates it is given.
     */
    public static void clear() {
        ResumeRepositoryImpl.clearInstance();
        LocalResumeRepository.clearInstance();
        instance = null;
    }

    /**
     * Re-emits each local list unchanged.
     */
    private Observable<List<ResumeInfo>> loadLocalList() {
        return local.getResumeList().flatMap(new Func1<List<ResumeInfo>, Observable<List<ResumeInfo>>>() {
            @Override
            public Observable<List<ResumeInfo>> call(List<ResumeInfo> list) {
                return Observable.just(list);
            }
        });
    }

    private Observable<List<Comment>> loadLocalSections(final long resumeId) {
        return local.getSections(resumeId);
    }

    /**
     * Write-through: every remote result is saved locally before it is passed on, on whichever
     * thread the remote emits.
     */
    private Observable<ResumeData> fetchResumeData(final long resumeId) {
        return remote.getResumeData(resumeId).flatMap(new Func1<ResumeData, Observable<ResumeData>>() {
            @Override
            public Observable<ResumeData> call(ResumeData resumeData) {
                local.saveResumeData(resumeId, resumeData);
                return Observable.just(resumeData);
            }
        });
    }

    /**
     * doOnCompleted clears refreshPending only when the remote stream completes normally, and an
     * error leaves the flag as it was.
     */
    private Observable<List<ResumeInfo>> fetchResumeList() {
        return remote.getResumeList().flatMap(new Func1<List<ResumeInfo>, Observable<List<ResumeInfo>>>() {
            @Override
            public Observable<List<ResumeInfo>> call(List<ResumeInfo> list) {
                local.saveResumeList(list);
                return Observable.just(list);
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                refreshPending = false;
            }
        });
    }

    private Observable<List<Comment>> fetchSections(final long resumeId) {
        return remote.getSections(resumeId).flatMap(new Func1<List<Comment>, Observable<List<Comment>>>() {
            @Override
            public Observable<List<Comment>> call(List<Comment> list) {
                local.saveSections(resumeId, list);
                return Observable.just(list);
            }
        });
    }

    /**
     * Double-checked locking. The arguments are used only on the first call after startup or
     * clear, and later calls return the existing instance.
     */
    public static ResumeRepository getInstance(ResumeCache remoteRepository, ResumeCache localRepository) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ResumeRepository(remoteRepository, localRepository);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<SyncModel> accountSync() {
        return remote.accountSync();
    }

    @Override
    public Observable<ResumeInfo> getProfile() {
        return local.getProfile();
    }

    /**
     * Always asks remote, passing refresh through, and stores each status locally. The local copy
     * is never read here.
     */
    @Override
    public Observable<ResumeStatus> getResumeStatus(final long resumeId, final boolean refresh) {
        return remote.getResumeStatus(resumeId, refresh).flatMap(new Func1<ResumeStatus, Observable<ResumeStatus>>() {
            @Override
            public Observable<ResumeStatus> call(ResumeStatus resumeStatus) {
                local.saveResumeStatus(resumeId, resumeStatus);
                return Observable.just(resumeStatus);
            }
        });
    }

    @Override
    public Observable<ResumeData> getResumeData(final long resumeId) {
        return fetchResumeData(resumeId);
    }

    @Override
    public Observable<List<Comment>> getSections(final long resumeId) {
        // fetch is built eagerly, but concat subscribes to it only if local ends without a
        // non-empty list, because firstOrDefault unsubscribes after the first match. Example:
        // local [] goes on to remote [a, b], which is emitted and saved; local [c] is emitted
        // without touching remote.
        final Observable<List<Comment>> fetch = fetchSections(resumeId);
        // Local sections are passed before the remote fetch. The predicate accepts only non-empty
        // lists, so an empty local list never counts as a result; when both are empty, an empty
        // list is emitted.
        return Observable.concat(loadLocalSections(resumeId), fetch).filter(new Func1<List<Comment>, Boolean>() {
            @Override
            public Boolean call(List<Comment> list) {
                return !list.isEmpty();
            }
        }).firstOrDefault(new ArrayList<>());
    }

    @Override
    public void markListStale() {
        refreshPending = true;
    }

    @Override
    public Observable<List<ResumeInfo>> getResumeList() {
        final Observable<List<ResumeInfo>> fetch = fetchResumeList();
        // The flag is reset when the Observable is built, not when it is subscribed. This path
        // returns whatever remote emits, empty lists included, with no local fallback.
        if (refreshPending) {
            refreshPending = false;
            return fetch;
        } else {
            return Observable.concat(loadLocalList(), fetch).filter(new Func1<List<ResumeInfo>, Boolean>() {
                @Override
                public Boolean call(List<ResumeInfo> list) {
                    return !list.isEmpty();
                }
            }).firstOrDefault(new ArrayList<>());
        }
    }

    /**
     * These saves do nothing on the repository, because local writes happen inside the fetch
     * chains.
     */
    @Override
    public void saveSections(long resumeId, List<Comment> response) { }
    @Override
    public void saveResumeData(long resumeId, ResumeData response) { }
    @Override
    public void saveResumeStatus(long resumeId, ResumeStatus response) { }
    @Override
    public void saveResumeList(List<ResumeInfo> response) { }
}
