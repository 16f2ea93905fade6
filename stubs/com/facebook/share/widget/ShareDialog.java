/*
 * Stand-in for the Facebook SDK's ShareDialog. Facebook sharing cannot run here (no Facebook app
 * or servers): a share that was asked for keeps the content it was given and ends in the callback's
 * onSuccess.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;
    private ShareLinkContent shared;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        shared = content;
        // Success is reported at once with no dialog shown, whereas the SDK reports only after its
        // dialog returns.
        callback.onSuccess(new Sharer.Result());
    }
}
