package app.presentation;

import app.res.Callback2;

import com.prilelia.resume.data.model.model.Captcha;
import com.prilelia.resume.data.model.model.UserInfo;

/**
 * This interface shows user sign up info UI.
 */
public interface SignUpView extends BaseView {
	void clearForm();

	void hideCaptcha();

	void showCaptcha(Captcha captcha);

	/**
	 * Shows or hides the loading overlay of the sign-up form.
	 */
	void setLoading(final boolean loading);

	void showSignUpLoading();

	void showSignUpError(String message);

	void showSignUpSuccess();

	/**
	 * Asks to authenticate the given email. The outcome comes back through callback.
	 */
	void showAuthentication(String email, Callback2 callback);

	void showSignUpMessage(String message);

	void showUserInfo(String message, UserInfo userInfo);

	void showVerificationSent(String email);
}
