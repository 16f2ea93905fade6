/*
 * Owns a Facebook CallbackManager and a TwitterAuthClient and forwards activity results to both.
 */
package social;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import invite.InviteView;

/**
 * Hands the invite screen's activity results to the Facebook and Twitter sign-in callbacks.
 */
public final class ProviderAuthHelper {
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final TwitterAuthClient twitterAuthClient = new TwitterAuthClient();

    public static ProviderAuthHelper create(FragmentActivity activity, InviteView view) {
        return new ProviderAuthHelper();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both; no request code is checked here, so each SDK decides whether
        // the result is its own.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
