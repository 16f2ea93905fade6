/*
 * Callbacks the notes list presenter invokes on the main thread; showNotes gets the sorted notes
 * plus flags for no active filter and name-sorted sections.
 */
package notes;

import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;

import java.util.List;

import app.mvp.View2;

public interface NotesListView extends View2 {
    void showNotes(List<Note> notes, boolean noActiveFilter, boolean showSections);
    void onNotesDeleted();
    void showResume(ResumeName resumeName);
    void showEmptyState();
    void onSelectionModeChanged(boolean changed);
}
