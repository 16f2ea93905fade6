/*
 * Stand-in for Google Play services sign-in (it cannot run here). The "Google account" picked on
 * the sign-in screen comes back in the result intent's "authAccount" extra (an email); the token for
 * it is "google:" + that email, which the stub server's contacts lookup (people/v1/otherContacts)
 * reads. No account stays signed in, so a sign-out has nothing to clear. Only the members the app
 * calls.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("authAccount");
        return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
    }

    public void signOut(GoogleApiClient client) {
    }
}
