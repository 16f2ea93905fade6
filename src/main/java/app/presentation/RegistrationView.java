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
	/**
	 * Go by the types: status is a Community and phoneNumber is a RegistrationStatus.
	 */
	void showRegistrationForm(String email, Community status, String password, String token, String name, RegistrationStatus phoneNumber);

	void showRegistrationError(String email, String status, String password, String token, String name);

	void showSuccess();

	void showAuthentication(boolean authenticate, String email, Callback2 callback);

	/**
	 * school is a RegistrationStatus, not a name.
	 */
	void showCommunityStatus(String email, Community status, RegistrationStatus school);

	void showCover(ProviderCover cover);

	void setLoading(boolean loading);

	void showRegistrationMessage(String registration, String message);

	void showVerificationSent(String message);

	void showEmptyCommunities();

	void showUserInfo(String email, UserInfo status);

	/**
	 * Only name is a RegistrationStatus. The other arguments are strings.
	 */
	void showRegistrationStatus(String email, String phoneNumber, String password, String token, RegistrationStatus name);

	/**
	 * success holds several strings shown with the two messages.
	 */
	void showRegistrationFiles(String message, String message1, String[] success);

	void showCommunity(Community community);

	void showNoProviders();

	void clearRegistration();
}
