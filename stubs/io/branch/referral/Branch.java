/*
 * Stand-in for the Branch deep-link SDK, whose servers can't be reached here. initSession answers
 * at once: with no network, error -113 (no connectivity); otherwise the link that opened the
 * activity, if any, as "+non_branch_link", or no referring params.
 */
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;
    private final Context context;

    private Branch(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * This does nothing here, whereas the SDK's call turns on its logging.
     */
    public static void enableLogging() {
    }

    public static Branch getAutoInstance(Context context) {
        // Each call here makes a new instance, whereas the SDK's getAutoInstance builds its
        // singleton once and returns it afterwards.
        instance = new Branch(context);
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public static void setPlayStoreReferrerCheckTimeout(long delay) {
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onInitFinished(null, new BranchError(BranchError.ERR_BRANCH_NO_CONNECTIVITY));
            return false;
        }
        JSONObject params = new JSONObject();
        try {
            if (data != null) {
                params.put("+non_branch_link", data.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onInitFinished(params, null);
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
