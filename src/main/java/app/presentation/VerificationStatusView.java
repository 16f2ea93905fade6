/*
 * View callbacks that show a VerifyStatus and report verification success or failure.
 */
package app.presentation;

import com.prilelia.resume.data.model.model.VerifyStatus;

/**
 * This interface shows verification status.
 */
public interface VerificationStatusView extends BaseView {
	void showVerifyStatus(final VerifyStatus status);

	void onVerifySuccess();

	void onVerifyFailure();
}
