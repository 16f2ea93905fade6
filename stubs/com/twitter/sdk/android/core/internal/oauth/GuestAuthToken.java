/*
 * Stand-in for Twitter Kit's GuestAuthToken (Twitter Kit is not served and Twitter cannot be reached
 * here): the token type, access token and guest token as given.
 */
package com.twitter.sdk.android.core.internal.oauth;

import app.twitter.AuthToken;

/**
 * The SDK's GuestAuthToken extends its OAuth2Token, while this one extends app.twitter.AuthToken.
 */
public class GuestAuthToken extends AuthToken {
    private final String tokenType;
    private final String accessToken;
    private final String guestToken;

    public GuestAuthToken(String tokenType, String accessToken, String guestToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.guestToken = guestToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGuestToken() {
        return guestToken;
    }
}
