/*
 * Drives the note detail screen by running data-source and resume-cache queries on the io
 * scheduler and delivering results to the attached NoteDetailView on the Android main thread.
 * Single-note operations wrap the note or its id in a one-element list because the data source
 * works on lists. Every subscription goes into one shared container that destroy() unsubscribes,
 * and results reach whatever view attachView last set. loadNote also caches the loaded note in
 * currentNote for later calls.
 */
package notes;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import app.resume.repository.ResumeCache;
import resume.upload.ResumeInfo;
import rx.Observable;
import rx.Subscription;
import v5.NoteDataSource;

public class NoteDetailPresenterImpl implements NoteDetailPresenter {
    private final NoteDataSource dataManager;
    private final ResumeCache resumeRepository;
    private final subscription.impl.CompositeSubscription subscriptions;
    NoteDetailView view;
    /**
     * Last note delivered by loadNote; once non-null, loadNote returns it without querying the
     * data source.
     */
    Note currentNote;

    public NoteDetailPresenterImpl(NoteDataSource dataManager, ResumeCache resumeRepository) {
        this.dataManager = dataManager;
        this.resumeRepository = resumeRepository;
        subscriptions = new subscription.impl.CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Only clears the reference; running subscriptions are left alone until destroy().
        view = null;
    }

    @Override
    public void deleteNote(String noteId) {

        final List<IdTuple> list = new ArrayList<>();
        // Deletion is requested by note id alone, with the tuple's first value left null.
        list.add(new IdTuple(null, noteId));
        Subscription subscription = dataManager.deleteNotes(list)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<IdTuple>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; the view is not told.
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(List<IdTuple> idTuples) {
                        // The returned id tuples are ignored; any emission counts as a successful
                        // deletion.
                        view.onNoteDeleted();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Unsubscribes the shared container that holds every request this presenter started.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(NoteDetailView view) {
        this.view = view;
    }

    @Override
    public void addNote(Note note) {
        final List<Note> list = new ArrayList<>();
        list.add(note);
        Subscription subscription = dataManager.addNotes(list)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<IdTuple>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are printed only; onNotesAdded is not called.
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(List<IdTuple> idTuples) {
                        // Passes the data source's id tuples for the added note straight to the
                        // view.
                        view.onNotesAdded(idTuples);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadResumeNames(boolean reset) {
        // With reset, the cache's list is marked stale before getResumeList is read.
        if (reset) {
            resumeRepository.markListStale();
        }
        final Subscription subscription = resumeRepository.getResumeList()
                .flatMap(new rx.functions.Func1<List<ResumeInfo>, Observable<List<ResumeName>>>() {
                    @Override
                    public Observable<List<ResumeName>> call(List<ResumeInfo> resumeInfos) {
                        // Keeps only resumes whose status is exactly "done", mapping each to its
                        // id and filename in list order; e.g. three resumes with statuses done,
                        // other, done give two names.
                        final int size = resumeInfos.size();
                        List<ResumeName> list = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            final ResumeInfo resume = resumeInfos.get(i);
                            if (resume.getStatus().equals("done")) {
                                list.add(new ResumeName(resume.getResumeId(), resume.getFilename()));
                            }
                        }
                        // Emits the filtered list once, possibly empty, for each list the cache
                        // emits.
                        return Observable.just(list);
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<ResumeName>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped silently, so the view receives no call.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ResumeName> resumeNames) {
                        view.showResumeNames(resumeNames);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getTags() {
        // Each tag list from the data source is forwarded to the view unchanged; errors are
        // ignored.
        Subscription subscription = dataManager.getTags()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<Tag>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Tag> tags) {
                        view.showTags(tags);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void updateNote(Note note) {
        final List<Note> list = new ArrayList<>();
        list.add(note);
        Subscription subscription = dataManager.updateNotes(list)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<IdTuple>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<IdTuple> idTuples) {
                        // Reports the data source's id tuples for the updated note.
                        view.onNotesUpdated(idTuples);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadNote(String noteId) {
        // Emits the cached note first and the data source's note for noteId after it; the null
        // filter plus first() take the first non-null one, so with a cached note the data source
        // query is skipped.
        final Subscription subscription = Observable.just(currentNote)
            .concatWith(dataManager.getNote(noteId))
            .filter(new rx.functions.Func1<Note, Boolean>() {
                @Override
                public Boolean call(Note note) {
                    return note != null;
                }
            })
            .first()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.Subscriber<Note>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Other errors, such as a data-source failure, are only printed.
                    if (e instanceof NoSuchElementException) {
                        view.showNotFound();
                    }
                }

                @Override
                public void onNext(Note note) {
                    currentNote = note;
                    view.showNote(currentNote);
                }
            });
        subscriptions.add(subscription);
    }
}
