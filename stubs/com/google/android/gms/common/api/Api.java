/*
 * Stand-in for Google Play services' API key: names the Google sign-in API
 * (Auth.GOOGLE_SIGN_IN_API) that AddBySocial's client adds. Only the members the app calls.
 */
package com.google.android.gms.common.api;

public class Api<O> {
}
