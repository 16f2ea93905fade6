package app.presentation;

import app.mvp.Presenter;

/**
 * This interface shows reset account password info.
 */
public interface ResetPasswordView extends Presenter<ProviderCoverView> {
	/**
	 * Loads the provider cover.
	 */
	void loadCover();

	void switchCommunity(final String state);
}
