/*
 * Screen contract with callbacks for a no-connection state, a timed message and binding an
 * EntityModule.
 */
package survey.presenter;

import com.prilelia.resume.data.model.EntityModule;

import app.mvp.View2;

public interface SurveyView extends View2 {

    void showNoConnection();

    void showMessage(String message, int duration);

    void bindModule(EntityModule module);

}
