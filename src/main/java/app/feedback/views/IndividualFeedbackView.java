/*
 * Callbacks that show one individual feedback record, a message with an int type, or a
 * no-connection state.
 */
package app.feedback.views;

import com.prilelia.resume.syvino.data.model.IndividualFullSyviNo;

import app.mvp.View2;

public interface IndividualFeedbackView extends View2 {

    void showIndividualFeedback(IndividualFullSyviNo individualFullSyviNo);

    void showMessage(String mesage, int type);

    void showNoConnection();
}
