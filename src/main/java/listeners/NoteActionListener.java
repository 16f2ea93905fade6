/*
 * Callback passing a Coach with an action string, "add" or "delete".
 */
package listeners;

import com.prilelia.resume.syvino.data.model.Coach;

/**
 * Adds ("add") or removes ("delete") a coach as a reviewer.
 */
public interface NoteActionListener {
    void onCoachAction(Coach coach, String action);
}
