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

	void showProfileMessage(String message);

	/**
	 * Show the customization.
	 */
	void showCustomization(UserCustomization customization);

	/**
	 * This shows the empty state.
	 */
	void showEmptyState();

	void showProfileError();

	void hideProgress5();

	void showProfileSaved();

	void showCaptcha(Captcha captcha);

	void clearErrors();
}
