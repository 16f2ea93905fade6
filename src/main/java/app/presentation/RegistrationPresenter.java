/*
 * Presenter contract for a RegistrationView. It covers community lookup and selection, submitting
 * registration and community details, checking, validating and cancelling a registration, cover
 * selection, and fetching the registration status.
 */
package app.presentation;

import app.mvp.Presenter;

import com.prilelia.resume.data.model.model.ProviderCover;

/**
 * This interface shows registration UI.
 */
public interface RegistrationPresenter extends Presenter<RegistrationView> {
	void loadCommunities(String name);

	void selectCommunity(String name);

	void submitRegistration(String email, String password, String token, String name, String phoneNumber);

	void checkRegistration(String message, String email);

	void cancelRegistration();

	void validateRegistration(String message);

	void selectCover(ProviderCover cover);

	void getRegistrationStatus(String email, String partialSuccessPath, String successPath);

	void submitCommunity(String phoneNumber, String email, String token, String password);
}
