/*
 * Presenter contract for one note's detail screen: load, add, update or delete the note, and fetch
 * tags and resume names.
 */
package notes;

import com.prilelia.resume.data.model.notes.Note;

import app.mvp.Presenter;

public interface NoteDetailPresenter extends Presenter<NoteDetailView> {
    void loadNote(String noteId);
    void deleteNote(String noteId);
    void addNote(Note note);
    void loadResumeNames(boolean reset);
    void getTags();
    void updateNote(Note note);
}
