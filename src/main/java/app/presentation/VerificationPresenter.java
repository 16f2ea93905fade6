package app.presentation;

import app.mvp.Presenter;

import app.model.Community2;

public interface VerificationPresenter extends Presenter<VerificationView> {
	void onCodeEntered(String code);

	void onCodeError(String message);

	void selectVerification(Community2 community2);

	void clearVerification();

	/**
	 * Takes a CharSequence, so editable text can be passed without conversion.
	 */
	boolean isValidCode(CharSequence cs);
}
