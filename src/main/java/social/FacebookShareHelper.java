/*
 * Shows Facebook's share dialog for a link and reports its outcome as a toast. The dialog's
 * callback is registered on this helper's CallbackManager, so the host activity must pass its
 * onActivityResult to this helper; otherwise onSuccess, onCancel and onError never fire.
 */
package social;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import invite.InviteView;

/**
 * Shares the referral link through Facebook's share dialog; the dialog's outcome is shown as a
 * toast.
 */
public final class FacebookShareHelper implements FacebookCallback<Sharer.Result> {
    private final FragmentActivity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final ShareDialog shareDialog;

    private FacebookShareHelper(FragmentActivity activity) {
        this.activity = activity;
        shareDialog = new ShareDialog(activity);
        // Registered once in the constructor; each helper owns its own CallbackManager, so results
        // must reach the instance that showed the dialog.
        shareDialog.registerCallback(callbackManager, this);
    }

    public static FacebookShareHelper create(FragmentActivity activity, InviteView view) {
        return new FacebookShareHelper(activity);
    }

    public void shareLink(Uri link) {
        // The link is sent as the share's content URL; no other text is attached.
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(link).build());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        Toast.makeText(activity, "Shared Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "Share Cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException error) {
        // The SDK's message is appended; if it is null, the toast reads "null".
        Toast.makeText(activity, "Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
