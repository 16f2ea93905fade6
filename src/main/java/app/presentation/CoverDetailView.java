package app.presentation;

import app.mvp.Presenter;

/**
 * Presenter contract for the agreement screen.
 */
public interface CoverDetailView extends Presenter<AgreementView> {
	/**
	 * Shows a loading state for the agreement screen.
	 */
	void showLoading();

	void showError(String message);
}
