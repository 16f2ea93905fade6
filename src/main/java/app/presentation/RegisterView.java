package app.presentation;

import app.mvp.Presenter;

/**
 * This interface shows user registration information.
 */
public interface RegisterView extends Presenter<CaptchaView> {
	/**
	 * Passes back the registration result together with the email, password and token that were
	 * used.
	 */
	void onRegisterResult(String email, int code, String password, String token);

	void setLoading(final boolean loading);
}
