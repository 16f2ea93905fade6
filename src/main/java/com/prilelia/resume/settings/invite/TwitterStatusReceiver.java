/*
 * Reacts to tweet composer broadcasts by matching the intent action against three composer actions
 * and ignoring any other action. On success, failure or cancel it shows a toast and sends a
 * "Settings"/"Twitter Share" analytics event through the application object. The same message also
 * goes to the share callback when one is set.
 */
package com.prilelia.resume.settings.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.prilelia.resume.Resume;

import twitter.TwitterClient;

import share.ShareResultCallback;

/**
 * Handles tweet composer broadcasts. A toast and the analytics event follow every outcome, and
 * the callback runs when one is set.
 */
public class TwitterStatusReceiver extends BroadcastReceiver {
    /**
     * When null, each branch still shows its toast and sends its event.
     */
    private ShareResultCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context must be a Resume instance, or this cast throws
        // ClassCastException.
        Resume resume = (Resume)context.getApplicationContext();
        TwitterClient.getInstance().getSessionManager().getActiveSession();
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // tweet uploaded
            final long tweetId = intent.getLongExtra("EXTRA_TWEET_ID", -1L);
            Log.d("TAG", "onReceive: "+tweetId);
            Toast.makeText(context, "Shared Successfully",Toast.LENGTH_SHORT).show();
            if(callback != null) callback.onShareSuccess("Shared Successfully");
            resume.sendEvent("Settings", "Twitter Share","Share Success");

        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            // the composer supplies an intent that can retry the upload
            final Intent retryIntent = intent.getParcelableExtra("EXTRA_RETRY_INTENT");
            Toast.makeText(context, "There seems to be an error - Please try again later" ,Toast.LENGTH_SHORT).show();
            if(callback != null) callback.onShareFailure("There seems to be an error - Please try again later");
            resume.sendEvent("Settings", "Twitter Share","Share Failure");

        }else if("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())){
            Toast.makeText(context, "Share Cancelled" ,Toast.LENGTH_SHORT).show();
            if(callback != null) callback.onShareFailure("Share Cancelled");
            resume.sendEvent("Settings", "Twitter Share","Share Cancel");

        }

    }
}
