/*
 * Opens a tweet composer prefilled with the link as its text; the helper keeps no state.
 */
package social;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import invite.InviteView;

/**
 * Shares the referral link through Twitter's tweet composer. The composer broadcasts its outcome,
 * which TwitterStatusReceiver shows; no activity result comes back.
 */
public final class TwitterShareHelper {
    public static TwitterShareHelper create(FragmentActivity activity, InviteView view) {
        return new TwitterShareHelper();
    }

    public void shareLink(Activity activity, String link) {
        // The activity is passed with each call rather than held, so the helper keeps no reference
        // to a screen.
        new TweetComposer.Builder(activity).text(link).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
