/*
 * Stand-in for Google Play services' connection result (Play services can't run here): the SUCCESS
 * code that the Drive picker's Play services check compares with, and the failed connection that
 * AddBySocial's Google sign-in client reports. Only the members the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    public int getErrorCode() {
        // This is always 0, which is SUCCESS, even for a failed connection.
        return 0;
    }
}
