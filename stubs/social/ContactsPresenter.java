/*
 * Stand-in for the Google contacts sign-in of the invite screen (Google sign-in and the People API
 * cannot run here): no account signs in, so it never asks the LinkedIn presenter for contacts.
 */
package social;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.linkedin.share.LinkedinPresenter;
import invite.InviteView;

public final class ContactsPresenter {
    public static ContactsPresenter create(FragmentActivity activity, InviteView view) {
        return new ContactsPresenter();
    }

    public void setLinkedinPresenter(LinkedinPresenter linkedinPresenter) {
    }

    public void logout() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
