/*
 * Presenter contract for editing a pending note filter: sort mode, tag membership, clearing,
 * listing tags, and applying it.
 */
package notes;

import app.mvp.Presenter;

import com.prilelia.resume.data.model.notes.Tag;

public interface TagPresenter extends Presenter<TagView>{
    void setSortedByName(boolean sortedByName);
    void clearFilter();
    void getTags();
    void addTagToFilter(Tag tag);
    void removeTagFromFilter(Tag tag);
    void applyTags();
}
