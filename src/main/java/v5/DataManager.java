/*
 * Singleton gateway for notes: reads and writes go to the NoteRepository, and the applied list
 * filter is kept in a BehaviorSubject that starts as an empty filter. Any holder of the instance
 * can set the filter and later read its latest value once.
 */
package v5;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;

import app.notes.NoteRepository;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The one notes data manager: note and tag calls go to the local repository, and the applied
 * list filter lives here, so the list and the filter screen share it.
 */
public class DataManager implements NoteDataSource {
    private static DataManager instance;

    private final NoteRepository repository;
    /**
     * The subject always holds a value, so a reader gets one even before any filter was set.
     */
    private final BehaviorSubject<NoteFilter> filter = BehaviorSubject.create(NoteFilter.empty());

    private DataManager(NoteRepository repository) {
        this.repository = repository;
    }

    public static synchronized DataManager getInstance(NoteRepository repository) {
        // A call with a different repository replaces the instance, and with it the stored filter,
        // which starts empty again.
        if (instance == null || instance.repository != repository) {
            instance = new DataManager(repository);
        }
        return instance;
    }

    public static DataManager create(NoteRepository repository) {
        return getInstance(repository);
    }

    public void setFilter(NoteFilter noteFilter) {
        // Stores the object itself; edits made to it after this call change the applied filter.
        filter.onNext(noteFilter);
    }

    @Override
    public Observable<NoteFilter> getFilter() {
        // first() emits the current value and completes, so subscribers get a snapshot, not later
        // changes.
        return filter.first();
    }

    @Override
    public Observable<List<IdTuple>> addNotes(List<Note> notes) {
        return repository.insertNotesWithReminders(notes);
    }

    @Override
    public Observable<List<IdTuple>> updateNotes(List<Note> notes) {
        return repository.saveNotes(notes);
    }

    @Override
    public Observable<List<IdTuple>> deleteNotes(List<IdTuple> ids) {
        return repository.markNotesDeleted(ids);
    }

    @Override
    public Observable<Note> getNote(String uid) {
        return repository.getNote(uid);
    }

    /**
     * Both reads first seed the default tags (a stored value is kept as it is): notes pulled by the
     * sync name their tags by value, and a note's tag shows only if the tag table has that value.
     */
    @Override
    public Observable<List<Tag>> getTags() {
        return repository.saveDefaultTags().andThen(repository.getTags());
    }

    @Override
    public Observable<List<Note>> getNotes(List<Tag> tags) {
        return repository.saveDefaultTags().andThen(repository.getNotesByTags(tags));
    }
}
