/*
 * Stand-in for the social sign-in helper of the invite screen (Google, Facebook and Twitter
 * sign-in cannot run here): it takes activity results and does nothing with them.
 */
package social;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import invite.InviteView;

public final class ProviderAuthHelper {
    public static ProviderAuthHelper create(FragmentActivity activity, InviteView view) {
        return new ProviderAuthHelper();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
