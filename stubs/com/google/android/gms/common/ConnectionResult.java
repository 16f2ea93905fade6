/*
 * Stand-in for Google Play services sign-in (it cannot run here). The "Google account" picked on
 * the sign-in screen comes back in the result intent's "authAccount" extra (an email); the token for
 * it is "google:" + that email, which the stub server's contacts lookup (people/v1/otherContacts)
 * reads. Only the members the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    public int getErrorCode() {
        return 0;
    }
}
