package com.prilelia.resume.registration.fragment;

import com.prilelia.resume.data.model.model.Community;
import com.prilelia.resume.data.model.model.RegistrationStatus;

/**
 * Callbacks a registration screen receives as sign-up moves through the captcha, community, email
 * and provider steps.
 */
public interface RegistrationView {

  void onSignUpStarted();

  void onCommunityRegistration(String captchaId, Community community, String captchaToken,
      String captchaResponse, String name, RegistrationStatus status);

  void onEmailRegistration(String captchaId, String name, String captchaToken,
      String captchaResponse, RegistrationStatus status);

  void onCommunityJoined(String email, Community community, RegistrationStatus status);

  void onTokenReceived(String error);

  void showAgreement();

  void onProviderSelected(String email);

  void onEmailSent(String email);

  /**
   * Errors are grouped per form field, and one field may carry several messages.
   */
  void onFieldErrors(String field, String[] errors);
}
