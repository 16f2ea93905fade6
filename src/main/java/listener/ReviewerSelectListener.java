/*
 * Callback invoked with the RequestUser to drop from the reviewer selection.
 */
package listener;

import com.prilelia.resume.syvino.data.model.RequestUser;

/**
 * Removes a reviewer from the selection.
 */
public interface ReviewerSelectListener {
    void onRemoveUser(RequestUser user);
}
