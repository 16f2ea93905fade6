/*
 * Presenter contract for the password-change view; adds a token-authorized password update and
 * redeclares destroy.
 */
package app.account2;

import app.mvp.Presenter;

public interface PasswordChangeContract extends Presenter<PasswordChangeView> {
	void updatePassword(String token, String currentPassword, String newPassword);


	@Override
	void destroy();
}
