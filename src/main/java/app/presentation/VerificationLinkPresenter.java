package app.presentation;

import app.mvp.Presenter;

/**
 * This interface sends a link to verify an email address.
 */
public interface VerificationLinkPresenter extends Presenter<VerificationLinkView> {
	/**
	 * Requests a verification link for email.
	 */
	void sendVerificationLink(String email);
}
