package app.presentation;

import app.mvp.Presenter;

/**
 * This interface shows user registration information.
 */
public interface RegisterView extends Presenter<CaptchaView> {
	/**
	 * Sends the password reset request for the email, together with the captcha entries.
	 */
	void requestPasswordReset(String email, int code, String password, String token);

	void loadCaptcha(final boolean forceReload);
}
