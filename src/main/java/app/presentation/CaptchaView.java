/*
 * View callbacks for a captcha form: show or refresh a captcha, show its messages, and mark
 * captcha or field errors.
 */
package app.presentation;

import com.prilelia.resume.data.model.model.Captcha;

/**
 * This interface shows user captcha UI.
 */
public interface CaptchaView extends BaseView {
	void showCaptcha(Captcha captcha);

	void showCaptchaMessage(String message);

	void refreshCaptcha();

	void showCaptchaError();

	void showFieldError(String key);
}
