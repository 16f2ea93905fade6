/*
 * Declares the local note store as RxJava streams. Operations that return ids use Observable of
 * IdTuple lists, and the two tag writes that return nothing use Completable.
 */
package datasource;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;

import rx.Completable;
import rx.Observable;
import v5.NoteFilter;

/**
 * The local note store.
 */
public interface NoteDataSource {
    Observable<List<IdTuple>> saveNotes(List<Note> notes);
    Completable saveAllTags();
    Completable saveDefaultTags();
    Observable<List<IdTuple>> insertNotesWithReminders(List<Note> notes);
    Observable<Note> getNote(String uid);
    Observable<List<Note>> getNotesByTags(List<Tag> tags);
    Observable<List<Tag>> getTags();
    Observable<List<IdTuple>> markNotesDeleted(List<IdTuple> ids);
    Observable<NoteFilter> getFilter();
}
