package app.presentation;

import app.mvp.Presenter;

import java.util.HashMap;

/**
 * Loads and saves a profile and fetches a captcha for ProfileView.
 */
public interface ProfilePresenter extends Presenter<ProfileView> {
	void login(String email, String password);

	void getCaptcha();

	void saveProfile(String userId, String token, HashMap<String, String> formData);
}
