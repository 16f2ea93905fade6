/*
 * Every method has an empty default body, so a screen overrides only the callbacks it needs, and
 * calls to the others do nothing.
 */
package contract;

import com.prilelia.resume.data.model.EntityModule;

import app.model.FeedbackResponse;
import app.model.SectionFeedback;
import app.mvp.View2;

/**
 * A section feedback screen as ResumePresenter drives it; each screen shows only what it needs.
 */
public interface SectionFeedbackView extends View2 {
    default void showEntityModule(EntityModule module) {
    }

    default void showFeedbackResponse(FeedbackResponse feedback) {
    }

    default void showSectionFeedback(SectionFeedback section) {
    }

    default void hideLoading() {
    }

    default void showNoConnection() {
    }
}
