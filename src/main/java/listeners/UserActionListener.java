/*
 * Callback removing a selected RequestUser, given with its position in the list.
 */
package listeners;

import com.prilelia.resume.syvino.data.model.RequestUser;

/**
 * An action on one selected reviewer of the list.
 */
public interface UserActionListener {
    void removeRequestUser(RequestUser user, int position);
}
