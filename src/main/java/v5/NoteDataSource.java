/*
 * Contract for note data as Observables. Add, update and delete return the affected id tuples; the
 * reads fetch one note by uid, all tags, or the notes for given tags; getFilter gives the applied
 * filter.
 */
package v5;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;

import rx.Observable;

/**
 * The notes data the presenters use.
 */
public interface NoteDataSource {
    Observable<List<IdTuple>> addNotes(List<Note> notes);
    Observable<List<IdTuple>> updateNotes(List<Note> notes);
    Observable<List<IdTuple>> deleteNotes(List<IdTuple> ids);
    Observable<Note> getNote(String uid);
    Observable<List<Tag>> getTags();
    Observable<List<Note>> getNotes(List<Tag> tags);
    Observable<NoteFilter> getFilter();
}
