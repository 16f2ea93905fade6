/*
 * Stand-in for Google Play services sign-in (it cannot run here). The "Google account" picked on
 * the sign-in screen comes back in the result intent's "authAccount" extra (an email); the token for
 * it is "google:" + that email, which the stub server's contacts lookup (people/v1/otherContacts)
 * reads. Only the members the app calls.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
