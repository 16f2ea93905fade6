/*
 * Stand-in for the Facebook SDK's LoginManager. Facebook sign-in cannot run here (no Facebook app
 * or servers): the stand-in stands for one Facebook member, and a login that was asked for ends in
 * the callback's onSuccess with that member's access token, "facebook-member", which names the
 * member on the stub server (the rule at the top of stubserver/AccountEndpoints).
 */
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private boolean loginAsked;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        loginAsked = true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Success fires here, during registration, and only if a login was asked for first; the
        // SDK delivers it later through the CallbackManager.
        if (loginAsked) {
            loginAsked = false;
            callback.onSuccess(new LoginResult(new AccessToken("facebook-member")));
        }
    }

    public void logOut() {
    }
}
