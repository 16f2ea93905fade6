package app.presentation;

import app.mvp.Presenter;

/**
 * This interface shows reset account password info.
 */
public interface ResetPasswordView extends Presenter<ProviderCoverView> {
	/**
	 * Shows the form for entering reset details.
	 */
	void showResetForm();

	void switchCommunity(final String state);
}
