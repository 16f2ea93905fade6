/*
 * Runs Google sign-in for the invite screen and turns a successful result into an OAuth token,
 * which is passed to the LinkedinPresenter's fetchSocials on the main thread. The host activity
 * must forward its onActivityResult here. setLinkedinPresenter must be called before a sign-in
 * succeeds, since the token callback uses that field.
 */
package social;

import android.accounts.Account;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.linkedin.share.LinkedinPresenter;
import invite.InviteView;
import rx.Observable;
import scheduler.SchedulerProvider;

/**
 * Google contacts of the invite screen: on a Google sign-in result it fetches the account's
 * contacts through the LinkedIn presenter, which hands them to the screen's showSocialAccounts.
 */
public final class ContactsPresenter {
    /**
     * Request code the sign-in intent must be started with; onActivityResult ignores any other
     * code.
     */
    public static final int SIGN_IN_REQUEST_CODE = 200;
    private final FragmentActivity activity;
    private final GoogleApiClient googleApiClient;
    private LinkedinPresenter linkedinPresenter;

    private ContactsPresenter(FragmentActivity activity) {
        this.activity = activity;
        // enableAutoManage ties the client's connection to the activity's lifecycle, connecting
        // and disconnecting it automatically.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();
    }

    public static ContactsPresenter create(FragmentActivity activity, InviteView view) {
        return new ContactsPresenter(activity);
    }

    public void setLinkedinPresenter(LinkedinPresenter linkedinPresenter) {
        this.linkedinPresenter = linkedinPresenter;
    }

    public void logout() {
        Auth.GoogleSignInApi.signOut(googleApiClient);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The account from the sign-in result is passed to GoogleAuthUtil.getToken; a
                // token failure shows a generic toast instead of reaching the presenter.
                Account account = result.getSignInAccount().getAccount();
                // The token is fetched off the main thread, as Play services requires.
                Observable.fromCallable(() -> GoogleAuthUtil.getToken(activity, account, "oauth2:https://www.googleapis.com/auth/plus.login"))
                        .subscribeOn(new SchedulerProvider().io())
                        .observeOn(new SchedulerProvider().ui())
                        .subscribe(token -> linkedinPresenter.fetchSocials(token, "qefe", "google", true),
                                error -> Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show());
            } else {
                // A failed or cancelled sign-in ends here.
                Toast.makeText(activity, "No Account Selected", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
