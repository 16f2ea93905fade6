package app.presentation;

import app.mvp.Presenter;

import java.util.HashMap;

/**
 * Logs in, with or without a captcha, and fetches a captcha for ProfileView.
 */
public interface ProfilePresenter extends Presenter<ProfileView> {
	void login(String email, String password);

	void getCaptcha();

	void loginWithCaptcha(String email, String password, HashMap<String, String> captchaData);
}
