/*
 * Presenter contract for a SchoolSelectView: loads the form and user info by token, loads
 * dependent schools from field values, and submits form data.
 */
package app.presentation;

import app.mvp.Presenter;

import java.util.HashMap;

/**
 * This interface shows login information.
 */
public interface FormView extends Presenter<SchoolSelectView> {
	void loadForm(final String token);

	void loadDependentSchools(final String token, final HashMap<String, String> fields);

	void loadUserInfo(String token);

	void submitForm(String formName, HashMap<String, String> formData);
}
