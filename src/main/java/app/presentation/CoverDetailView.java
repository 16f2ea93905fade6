package app.presentation;

import app.mvp.Presenter;

/**
 * Presenter contract for the agreement screen.
 */
public interface CoverDetailView extends Presenter<AgreementView> {
	/**
	 * Loads the agreement text for the agreement screen.
	 */
	void loadAgreement();

	void trackAgreementClick(String clickLabel);
}
