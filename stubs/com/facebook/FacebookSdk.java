/* Stand-in for the Facebook SDK's FacebookSdk: nothing to initialise, sign-in cannot run here. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
