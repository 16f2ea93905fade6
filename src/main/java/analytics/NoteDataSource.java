/*
 * Builds deferred analytics events: nothing is sent when an Event is made, only when record()
 * runs. Each Event sends its label under the "Home" screen and the "Section Level Feedback"
 * action.
 */
package analytics;

import android.content.Context;

import com.prilelia.resume.Resume;

/**
 * Analytics events of the home list: whether the section-level feedback is shown on a resume.
 */
public class NoteDataSource {

    public interface Event {
        void record();
    }

    private final Context context;

    public NoteDataSource(Context context) {
        // Keeps the application context rather than the caller's, so an Event can outlive an
        // activity. event() casts this context to Resume.
        this.context = context.getApplicationContext();
    }

    private Event event(String label) {
        return () -> ((Resume) context).sendEvent("Home", "Section Level Feedback", label);
    }

    public Event sectionFeedbackShown() {
        return event("Shown");
    }

    public Event sectionFeedbackMissing() {
        return event("Missing");
    }
}
