package app.presentation;

/**
 * This interface shows verification link UI.
 */
public interface VerificationLinkView extends BaseView {
	/**
	 * Switches the view between the link-sent and not-sent states.
	 */
	void setLinkSent(boolean linkSent);
}
