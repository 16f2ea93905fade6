/*
 * Callbacks for the tag screen: the marked tag list and the pending-filter summary item.
 */
package notes;

import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;

import v5.TagItem;

public interface TagView {
    void showTags(List<Tag> tags);
    void showTagItem(TagItem item);
}
