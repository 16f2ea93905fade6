/*
 * Presenter contract for a SignUpView: submits sign-up details with extra fields, fetches a
 * captcha, and registers a user with a resource map.
 */
package app.presentation;

import app.mvp.Presenter;

import java.util.HashMap;

/**
 * This interface shows user sign up info UI.
 */
public interface SignUpPresenter extends Presenter<SignUpView> {
	void submitSignUp(String email, String password, String firstName, String lastName, String phone,
	                  HashMap<String, String> extra);

	void getCaptcha();

	void register(String firstName, String lastName, String name, HashMap<String, String> resource);
}
