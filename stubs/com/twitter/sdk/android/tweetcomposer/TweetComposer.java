/*
 * Stand-in for Twitter Kit's tweet composer (Twitter Kit is not served and Twitter cannot be
 * reached here, with no session ever active): a tweet that was composed is taken as uploaded, which
 * the composer tells the app by its UPLOAD_SUCCESS broadcast with the tweet's id (counted from 1).
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

public class TweetComposer {
    private static long tweets;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The text is ignored here, whereas the SDK's builder passes it on to the composer it
         * opens.
         */
        public Builder text(String text) {
            return this;
        }

        public void show() {
            context.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS")
                    .putExtra("EXTRA_TWEET_ID", ++tweets).setPackage(context.getPackageName()));
        }
    }
}
