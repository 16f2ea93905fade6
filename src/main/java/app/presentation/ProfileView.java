package app.presentation;

import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.UserCustomization;

/**
 * This interface shows profile information.
 */
public interface ProfileView extends BaseView {
	/**
	 * Loading, error, saved and empty states have separate callbacks, so each is shown
	 * independently.
	 */
	void showProfileLoading();

	void showCaptchaError(String message);

	/**
	 * Show the customization.
	 */
	void showCustomization(UserCustomization customization);

	/**
	 * Switches the form to captcha mode.
	 */
	void showCaptchaRequired();

	void showProfileError();

	void refreshCaptcha();

	void showAgreement();

	void showCaptcha(Captcha captcha);

	void showCommunityUnavailable();
}
