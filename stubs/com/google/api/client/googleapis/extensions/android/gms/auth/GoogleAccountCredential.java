/*
 * Stand-in for Google sign-in's OAuth2 credential (Play Services can't run here): the account is
 * picked with the system account chooser, and each request carries a stub token for that account,
 * which the stub server's Drive files accept.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    public static final String TOKEN_PREFIX = "stub-google-token:";
    private String accountName;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }

    @Override
    public void initialize(HttpRequest request) {
        // No token is fetched: the header is the prefix followed by the selected account name,
        // whereas the library gets an OAuth token from Play services.
        request.getHeaders().setAuthorization("Bearer " + TOKEN_PREFIX + accountName);
    }
}
