/*
 * Immutable result holding a note list with the filtered and sorted-by-name flags of the filter it
 * was made with; the list is kept as passed, not copied.
 */
package v5;

import com.prilelia.resume.data.model.notes.Note;

import java.util.List;

/**
 * One filtered, sorted note list with the filter flags it was made with.
 */
public class FilteredNotes {
    private final boolean filtered;
    private final boolean sortedByName;
    private final List<Note> notes;

    public FilteredNotes(boolean filtered, boolean sortedByName, List<Note> notes) {
        this.filtered = filtered;
        this.sortedByName = sortedByName;
        this.notes = notes;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean isSortedByName() {
        return sortedByName;
    }

    public List<Note> getNotes() {
        return notes;
    }
}
