/*
 * Declares the requests a LinkedIn share screen can make; LinkedinPresenterImpl reports each
 * outcome to the attached LinkedinShareView instead of returning values.
 */
package app.linkedin.share;

import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest;

import app.mvp.Presenter;

public interface LinkedinPresenter extends Presenter<LinkedinShareView> {
  void fetchSocials(String userId, String flow_id, String sessionUuid, boolean regenerate);
  void getLinkedinAccessToken(String grantType, String code, String clientID, String redirectUri, String clientSecret);
  void getReferralLink();
  void getUserID(String accessToken);
  void shareLinkedinPost(String accessToken, LinkedinPostRequest data);
}
