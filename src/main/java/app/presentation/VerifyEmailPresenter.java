package app.presentation;

import app.mvp.Presenter;

/**
 * This interface verifies an email address.
 */
public interface VerifyEmailPresenter extends Presenter<VerificationStatusView> {
	/**
	 * Checks verificationCode for email and reports the result to VerificationStatusView.
	 */
	void verify(String email, String verificationCode);
}
