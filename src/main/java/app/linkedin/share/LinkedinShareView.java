/*
 * Callbacks the presenter uses to show social accounts, the token, user id, referral link, post
 * success and failures; the presenter passes -1 as every showError code.
 */
package app.linkedin.share;

import com.prilelia.resume.data.model.ReferralLink;
import com.prilelia.resume.syvino.data.model.Social;

import java.util.List;

public interface LinkedinShareView extends MessageView {
  void showSocialAccounts(List<Social> result);
  void showAccessToken(String body);
  void showError(String message, int code);
  void showUserId(String id);
  void showFailure();
  void showReferralLink(ReferralLink data);
  void showPostSuccess();
}
