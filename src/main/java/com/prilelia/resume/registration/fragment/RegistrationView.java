/*
 * Callbacks through which registration logic moves its host between steps: choosing a community,
 * registering, logging in, resetting a password, the agreement and a message screen. Each carries
 * the captcha values, name, email or RegistrationStatus that the next step needs.
 */
package com.prilelia.resume.registration.fragment;

import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.RegistrationStatus;

public interface RegistrationView {

  void showCommunityUnavailable();

  void showRegisterWithRedirect(String captchaId, Community community, String captchaToken,
      String captchaResponse, String name, RegistrationStatus status);

  void showSelectCommunity(String captchaId, String name, String captchaToken,
      String captchaResponse, RegistrationStatus status);

  void showRegister(String email, Community community, RegistrationStatus status);

  void showForgotPassword(String email);

  void showAgreement();

  void showMessageScreen(String message);

  void onEmailSent(String email);

  void showLogin(String email, String[] requiredOnLogin);
}
