package app.presentation;

import app.mvp.Presenter;

/**
 * This interface shows status UI.
 */
public interface StatusPresenter extends Presenter<StatusView> {
	void filterCommunities(String query);

	/**
	 * Passes the retry flag, the selected community's id and the filter query in one call.
	 */
	void loadCommunities(boolean isRetry, long communityId,
			String query);
}
