/*
 * Stand-in for Twitter Kit's tweet composer (the Twitter SDK cannot run here): shareLink keeps the
 * link it was handed (lastShared); no tweet is composed, so TwitterStatusReceiver hears nothing.
 */
package social;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import invite.InviteView;

public final class TwitterShareHelper {
    public static String lastShared;

    public static TwitterShareHelper create(FragmentActivity activity, InviteView view) {
        return new TwitterShareHelper();
    }

    public void shareLink(Activity activity, String link) {
        lastShared = link;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
