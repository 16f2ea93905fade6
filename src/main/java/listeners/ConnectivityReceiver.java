/*
 * Callback for a tap on a reviewer card, passing the Reviewer and the tapped View.
 */
package listeners;

import android.view.View;

import com.prilelia.resume.syvino.data.model.Reviewer;

/**
 * A tap on a reviewer's card.
 */
public interface ConnectivityReceiver {
    void onItemClick(Reviewer reviewer, View view);
}
