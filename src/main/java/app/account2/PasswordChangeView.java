/*
 * View callbacks the password-change presenter uses for progress, success, API errors and plain
 * messages.
 */
package app.account2;

import app.mvp.View2;
import app.res.ApiError;

public interface PasswordChangeView extends View2 {
	void showPasswordChanged(String message);

	void showProgress();

	void showApiError(ApiError error);

	void showMessage(String message);

}
