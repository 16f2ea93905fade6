/*
 * Callbacks the note detail presenter invokes on the Android main thread to show a note, a
 * not-found state, tags or resume names, and to confirm add, update and delete.
 */
package notes;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;

import app.mvp.View2;

public interface NoteDetailView extends View2{
    void showNote(Note note);
    void showNotFound();
    void showTags(List<Tag> tags);
    void showResumeNames(List<ResumeName> resumeNames);
    void onNotesAdded(List<IdTuple> idTuples);
    void onNoteDeleted();
    void onNotesUpdated(List<IdTuple> idTuples);
}
