/*
 * Callbacks a presenter uses to show one fetched entity module, a message with an int type, or a
 * no-connection state.
 */
package app.feedback.views;

import com.prilelia.resume.data.model.EntityModule;

import app.mvp.View2;

public interface EntityView extends View2 {
    void showMessage(String message, int type);

    void showNoConnection();

    void showEntity(EntityModule entityModule);
}
