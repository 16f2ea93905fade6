/*
 * Callback passing a Social contact with an action string, "add" or "delete".
 */
package listeners;

import com.prilelia.resume.syvino.data.model.Social;

/**
 * Adds ("add") or removes ("delete") a contact as a reviewer.
 */
public interface SocialListener {
    void onSocialAction(Social social, String action);
}
