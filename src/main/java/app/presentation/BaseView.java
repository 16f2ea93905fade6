package app.presentation;

import app.mvp.View2;

/**
 * Message, toast and loading callbacks shared by every view interface here.
 */
public interface BaseView extends View2 {

	void showToast(String message);

	void showMessage(String s);

	void showLoading();
}
