package app.presentation;

import app.mvp.Presenter;

/**
 * This interface shows status UI.
 */
public interface StatusPresenter extends Presenter<StatusView> {
	void loadStatus(String message);

	/**
	 * Passes authentication state, a sync start value and display text in one call.
	 */
	void updateStatus(boolean isAuthenticated, long startSyncDate,
			String friendlyStatusMessage);
}
