/*
 * Stand-in for the Dropbox SDK's sign-in (its OAuth pages can't be reached here): starting the
 * sign-in grants a fixed token at once, which getOAuth2Token hands over when the screen returns.
 * The stand-in DbxClientV2 sends that token to the stub server's Dropbox files.
 */
package com.dropbox.core.android;

import android.content.Context;

public class Auth {
    public static final String TOKEN = "stub-dropbox-token";
    private static String token;

    /**
     * No sign-in screen is opened, so the context and app key go unused.
     */
    public static void startOAuth2Authentication(Context context, String appKey) {
        token = TOKEN;
    }

    public static String getOAuth2Token() {
        return token;
    }
}
