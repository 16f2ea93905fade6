package app.presentation;

import com.prilelia.resume.data.model.model.ProviderCover;

/**
 * This interface shows organization cover.
 */
public interface ProviderCoverView extends BaseView {
	/**
	 * Displays the given organization cover.
	 */
	void showCover(ProviderCover cover);
}
