package app.presentation;

/**
 * This interface shows password UI.
 */
public interface PasswordView extends BaseView {

	/**
	 * level is the strength to display, as an integer.
	 */
	void showPasswordStrength(final int level);
}
