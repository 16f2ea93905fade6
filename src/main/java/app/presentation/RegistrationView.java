/*
 * View callbacks for the registration flow. The forms and errors echo back the entered email,
 * password, token and name. It also shows communities, covers, user info, registration status,
 * verification messages and success.
 */
package app.presentation;

import app.res.Callback2;

import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.ProviderCover;
import com.prilelia.resume.data.model.model.RegistrationStatus;
import com.prilelia.resume.data.model.model.UserInfo;

/**
 * This interface shows registration information.
 */
public interface RegistrationView extends BaseView {
	void showRegistrationForm(String email, Community community, String password, String token, String name, RegistrationStatus registrationStatus);

	void showRegistrationError(String email, String status, String password, String token, String name);

	void showSuccess();

	/**
	 * Receives a Callback2 along with the flag and email.
	 */
	void showAuthentication(boolean authenticate, String email, Callback2 callback);

	void showCommunityStatus(String email, Community community, RegistrationStatus registrationStatus);

	void showCover(ProviderCover cover);

	/**
	 * Toggles the loading state both ways, unlike BaseView's one-way showLoading.
	 */
	void setLoading(boolean loading);

	void showRegistrationMessage(String registration, String message);

	void showVerificationSent(String message);

	/**
	 * Called when no communities are available to list.
	 */
	void showEmptyCommunities();

	void showUserInfo(String email, UserInfo userInfo);

	void showRegistrationStatus(String email, String phoneNumber, String password, String token, RegistrationStatus registrationStatus);

	/**
	 * Takes two messages and an array of success entries.
	 */
	void showRegistrationFiles(String message, String message1, String[] success);

	void showCommunity(Community community);

	void showNoProviders();

	void clearRegistration();
}
