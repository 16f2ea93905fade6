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

/**
 * Runs single-note operations for the detail screen. Each call wraps the note or id in a
 * one-element list for the batch data source methods. Every subscription is added to
 * subscriptions.
 */
public class NoteDetailPresenterImpl implements NoteDetailPresenter {
    private final NoteDataSource dataManager;
    private final ResumeCache resumeRepository;
    private final jb.b_2 subscriptions;
    NoteDetailView view;
    /**
     * Starts null and is set by loadNote for each note it receives.
     */
    Note currentNote;

    public NoteDetailPresenterImpl(NoteDataSource dataManager, ResumeCache resumeRepository) {
        this.dataManager = dataManager;
        this.resumeRepository = resumeRepository;
        subscriptions = new jb.b_2();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void deleteNote(String noteId) {

        final List<IdTuple> list = new ArrayList<>();
        // Only the note id is known here, so the first tuple element is left null.
        list.add(new IdTuple(null, noteId));
        Subscription subscription = dataManager.deleteNotes(list)
                .X(hb.a_2.d())
                .H(wa.a_2.b())
                .T(new rx.d_2<List<IdTuple>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the view gets no callback.
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(List<IdTuple> idTuples) {
                        // The returned tuples are ignored; the view is only told that deletion
                        // finished.
                        view.onNoteDeleted();
                    }
                });
        subscriptions.a(subscription);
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
                .X(hb.a_2.d())
                .H(wa.a_2.b())
                .T(new rx.d_2<List<IdTuple>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(List<IdTuple> idTuples) {
                        view.onNotesAdded(idTuples);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void loadResumeNames(boolean reset) {
        if (reset) {
            // Stale marking happens only on reset, before the list is requested.
            resumeRepository.markListStale();
        }
        final Subscription subscription = resumeRepository.getResumeList()
                .u(new ya.d_2<List<ResumeInfo>, Observable<List<ResumeName>>>() {
                    @Override
                    public Observable<List<ResumeName>> call(List<ResumeInfo> resumeInfos) {
                        final int size = resumeInfos.size();
                        // Presized to the input; the result may be shorter after filtering.
                        List<ResumeName> list = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            final ResumeInfo resume = resumeInfos.get(i);
                            // Only resumes whose status is exactly "done" are kept, in their
                            // source order.
                            if (resume.getStatus().equals("done")) {
                                list.add(new ResumeName(resume.getResumeId(), resume.getFilename()));
                            }
                        }
                        return Observable.z(list);
                    }
                }).X(hb.a_2.d())
                .H(wa.a_2.b())
                .T(new rx.d_2<List<ResumeName>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ResumeName> resumeNames) {
                        view.showResumeNames(resumeNames);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void getTags() {
        Subscription subscription = dataManager.getTags()
                .X(hb.a_2.d())
                .H(wa.a_2.b())
                .T(new rx.d_2<List<Tag>>() {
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
        subscriptions.a(subscription);
    }

    @Override
    public void updateNote(Note note) {
        final List<Note> list = new ArrayList<>();
        list.add(note);
        Subscription subscription = dataManager.updateNotes(list)
                .X(hb.a_2.d())
                .H(wa.a_2.b())
                .T(new rx.d_2<List<IdTuple>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<IdTuple> idTuples) {
                        view.onNotesUpdated(idTuples);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void loadNote(String noteId) {
        // currentNote is read here, when loadNote is called, not when the result arrives.
        final Subscription subscription = Observable.z(currentNote)
            .h(dataManager.getNote(noteId))
            .s(new ya.d_2<Note, Boolean>() {
                @Override
                public Boolean call(Note note) {
                    // Rejects a null note, such as currentNote before any note has loaded.
                    return note != null;
                }
            })
            .t()
            .X(hb.a_2.d())
            .H(wa.a_2.b())
            .T(new rx.d_2<Note>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Only NoSuchElementException is shown as not found; other errors are only
                    // printed.
                    if (e instanceof NoSuchElementException) {
                        view.showNotFound();
                    }
                }

                @Override
                public void onNext(Note note) {
                    // Keeps the note for later loadNote calls.
                    currentNote = note;
                    view.showNote(currentNote);
                }
            });
        subscriptions.a(subscription);
    }
}
