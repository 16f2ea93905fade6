/*
 * Stand-in for the Facebook SDK's CallbackManager: Facebook sign-in and sharing cannot run here (no
 * Facebook app or servers), so no Facebook screen ever returns a result to forward.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
