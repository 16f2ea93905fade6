/*
 * Presenter contract for the notes list: query filtering, bulk deletion by id tuples, loading a
 * resume, and multi-selection where select calls return the selected count.
 */
package notes;

import com.prilelia.resume.data.model.notes.IdTuple;

import java.util.List;

import app.mvp.Presenter;

public interface NotesListPresenter extends Presenter<NotesListView>{
    void filterNotes(String filter);
    void deleteNotes(List<IdTuple> ids);
    void loadResumes();
    int selectAll();
    void deselectAll();
    int setNoteSelected(int position, boolean selected);
}
