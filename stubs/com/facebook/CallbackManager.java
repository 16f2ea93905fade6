/*
 * Stand-in for the Facebook SDK's CallbackManager: Facebook sign-in cannot run here (no Facebook
 * app or servers), so there is no result to forward.
 */
package com.facebook;

public interface CallbackManager {
    final class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
