/*
 * Stand-in for Twitter Kit's TwitterAuthClient (Twitter Kit is not served and Twitter sign-in
 * cannot run here): no sign-in is ever started, so there is no result to take.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Intent;

public class TwitterAuthClient {
    /**
     * This does nothing here, whereas the SDK's method passes the result to the sign-in in
     * progress.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
