/*
 * View callbacks that show an agreement, its URL, or an agreement error.
 */
package app.presentation;

import com.prilelia.resume.data.model.model.Agreement;

public interface AgreementView extends BaseView {
	void showAgreement(Agreement agreement);

	void showAgreementUrl(String url);

	void showAgreementError(String error);
}
