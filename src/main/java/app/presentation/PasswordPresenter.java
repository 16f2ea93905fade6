/*
 * Presenter contract for a PasswordView that loads the password form and submits a new password.
 */
package app.presentation;

import app.mvp.Presenter;

/**
 * This interface updates a password.
 */
public interface PasswordPresenter extends Presenter<PasswordView> {
	void loadPasswordForm();

	void updatePassword(String password, String confirmPassword, String recoverToken);
}
