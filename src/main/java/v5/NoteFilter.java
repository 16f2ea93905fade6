/*
 * Mutable filter value: an insertion-ordered tag set plus a sort flag. Equality covers both, so an
 * edited draft can be compared with the applied filter, and copy gives an independent draft.
 */
package v5;

import com.prilelia.resume.data.model.notes.Tag;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The notes list filter: the tags a note must carry and whether notes are sorted by resume.
 */
public class NoteFilter {
    private final Set<Tag> tags = new LinkedHashSet<>();
    private boolean sortedByName;

    public static NoteFilter empty() {
        return new NoteFilter();
    }

    public NoteFilter copy() {
        NoteFilter filter = new NoteFilter();
        filter.tags.addAll(tags);
        filter.sortedByName = sortedByName;
        return filter;
    }

    public boolean isFiltered() {
        return !tags.isEmpty();
    }

    public boolean isSortedByName() {
        return sortedByName;
    }

    public void setSortedByName(boolean sortedByName) {
        this.sortedByName = sortedByName;
    }

    public Set<Tag> getTags() {
        // Returns the backing set itself, so changes made through it change this filter.
        return tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public void removeTag(Tag tag) {
        tags.remove(tag);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoteFilter && ((NoteFilter) o).sortedByName == sortedByName
                && ((NoteFilter) o).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        // Example: tags hashing to 5 with the flag set give 11. Equal filters always get equal
        // hashes, since both parts come from the fields that equals compares.
        return tags.hashCode() * 2 + (sortedByName ? 1 : 0);
    }
}
