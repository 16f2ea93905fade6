/*
 * View callbacks the name-change presenter uses for loading, success, error, and picture upload or
 * removal messages.
 */
package app.account2;

import app.mvp.View2;

public interface NameChangeView extends View2 {
	void showMessage(String message);
	void showSuccess();

	void showLoading();
	void showErrorMessage(String message);

	void showUploadProgress();
	void showPictureRemoved(String message);
	void showPictureUploaded(String message);
}
