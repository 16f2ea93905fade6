/*
 * Stand-in for the Facebook share dialog (the Facebook SDK cannot run here): shareLink keeps the
 * link it was handed (lastShared); nothing is posted anywhere.
 */
package social;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import invite.InviteView;

public final class FacebookShareHelper {
    public static Uri lastShared;

    public static FacebookShareHelper create(FragmentActivity activity, InviteView view) {
        return new FacebookShareHelper();
    }

    public void shareLink(Uri link) {
        lastShared = link;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
