/*
 * Stand-in for a Google Play services OAuth scope: the contacts scope that AddBySocial's Google
 * sign-in requests. Only the members the app calls.
 */
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String uri) {
    }
}
