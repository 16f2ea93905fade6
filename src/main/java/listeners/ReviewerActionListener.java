/*
 * Callback passing a recent Reviewer with an action string, "add" or "delete".
 */
package listeners;

import com.prilelia.resume.syvino.data.model.Reviewer;

/**
 * Adds ("add") or removes ("delete") a recent reviewer.
 */
public interface ReviewerActionListener {
    void onReviewerAction(Reviewer reviewer, String action);
}
