package app.presentation;

import app.mvp.Presenter;

import java.util.HashMap;

/**
 * This interface shows login information.
 */
public interface FormView extends Presenter<SchoolSelectView> {
	void showFormStatus(final String status);

	void showFieldErrors(final String status, final HashMap<String, String> field);

	void showFormMessage(String message);

	/**
	 * formData maps field names to entered values for the form named formName.
	 */
	void submitForm(String formName, HashMap<String, String> formData);
}
