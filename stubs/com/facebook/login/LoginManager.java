/*
 * Stand-in for the Facebook SDK's LoginManager. Facebook sign-in cannot run here (no Facebook app
 * or servers): a login that was asked for ends in the callback's onError.
 */
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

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
        if (loginAsked) {
            loginAsked = false;
            callback.onError(new FacebookException("Facebook sign-in is not available."));
        }
    }

    public void logOut() {
    }
}
