/*
 * Tests the invite screen against the stub server from TestServer. A logged-in account loads its
 * referral link and sign-up count. The copy, share, mail, LinkedIn, Facebook, Twitter and
 * Google-contacts actions are each checked by the clipboard, intent, toast or server record they
 * leave. logIn writes a server account's token into SharedPrefStore, and open waits for the link,
 * so a test calls logIn before open. The LinkedIn path first runs registration from a community
 * link, then replays the authorization page's redirect into the web view client.
 */
package com.prilelia.resume.settings.invite;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import app.config.ApiEndpoints;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.getstarted.GetStarted;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.registration.fragment.AuthorizationFragment;
import com.prilelia.resume.settings.invite.fragment.GmailPeopleDialogFragment;
import com.prilelia.resume.settings.invite.fragment.InviteFragment;
import social.ContactsPresenter;
import stubserver.Account;
import stubserver.PaymentEndpoints;
import stubserver.PeerFeedbackEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTest {
    private Context app;
    private SharedPrefStore prefs;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
        // Accounts, tokens and referrals come from this stub server, and tests read them back to
        // check what the app sent.
        server = TestServer.get();
        // The screen logs the hash of the app's signing certificate; give the package one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201")};
        // ButterKnife's click debounce is static; a re-enable left queued by an earlier test is gone.
    }

    private Account logIn(String email) {
        Account a = server.account(email);
        // An existing account is reused, so calling logIn twice with one email adds no duplicate.
        // New accounts are placed in demo-university.
        if (a == null) a = server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        prefs.putBoolean("login", true);
        // The token is issued by the server for this email, so the screens' API calls act as this
        // account.
        prefs.putString("access_token", server.tokenFor(email));
        return a;
    }

    /** The invite screen with the referral link loaded. */
    private InviteActivity open() {
        // setup() does not wait for the network. The link arrives asynchronously, so open polls
        // until the TextView has text.
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView link = activity.findViewById(R.id.link);
        TestServer.await(() -> link.getText().length() > 0);
        return activity;
    }

    private static String text(InviteActivity activity, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void referralLinkIsShownCopiedSharedAndMailed() {
        Account ann = logIn("inviter@example.com");
        // The friend's referredBy is "ref" plus the inviter's id, the same code the link ends
        // with, so the count reads 1. For id 7 that is "ref7", and the link ends
        // "?referral_code=ref7".
        server.addAccount("friend@example.com", "secret1", "Fay", "Fox", "demo-university", true).referredBy = "ref" + ann.id;
        InviteActivity activity = open();
        String link = text(activity, R.id.link);
        assertTrue(link, link.endsWith("?referral_code=ref" + ann.id));
        // The threshold comes from PaymentEndpoints, so the expected text follows the stub's
        // value.
        assertEquals("Friends signed up (1/" + PaymentEndpoints.REFERRAL_THRESHOLD + ")", text(activity, R.id.count));

        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        // A composer activity with a mailto SENDTO filter is registered in the shadow package
        // manager before the click, so a mail intent has an activity to resolve to.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);
        activity.findViewById(R.id.mail_share).performClick();
        Intent mailIntent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        // The link is looked for in the mailto URI's body query parameter, not in an intent extra.
        assertTrue(mailIntent.getData().getQueryParameter("body").contains(link));
    }

    @Test
    public void everyCommunitysUserSharesOnLinkedinThroughTheAuthorizationPage() throws Exception {
        // The same flow runs for the default community and for a school, so both paths are covered
        // in one test.
        shareOnLinkedin("default", "poster@example.com");
        shareOnLinkedin("demo-university", "student@example.com");
    }

    /** A user of a school signs in on its screen, which keeps its LinkedIn provider, then shares. */
    private void shareOnLinkedin(String community, String email) throws Exception {
        // the last user logged out, which clears the preferences (AppUtils.initAsync)
        prefs.clearAll();
        // GetStarted is built with a web URL whose path is the community. The activity it starts
        // is captured and built as RegistrationActivity, so registration runs as if launched from
        // that link.
        Intent getStarted = GetStarted.createIntent(app, "com.prilelia.resume", "Full access", true, false,
                Uri.parse("https://" + ApiEndpoints.webHost + "/" + community), false);
        Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(Robolectric.buildActivity(GetStarted.class, getStarted).setup().get()).getNextStartedActivity()).setup();
        // Registration stores PROVIDER asynchronously, so the test waits for a non-empty value
        // before resetting app state.
        TestServer.await(() -> !prefs.getString("PROVIDER").isEmpty());
        // a later start of the app, signed in
        startFresh();
        // The account is added in the same community that registration just used.
        server.addAccount(email, "secret1", "Ann", "Lee", community, true);
        logIn(email);
        InviteActivity activity = open();
        String link = text(activity, R.id.link);

        activity.findViewById(R.id.linkedin_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above commits the transaction that the LinkedIn button queued, so the fragment
        // tagged "authorization-fragment" can be found.
        AuthorizationFragment auth = (AuthorizationFragment) activity.getSupportFragmentManager().findFragmentByTag("authorization-fragment");
        WebView web = auth.getView().findViewById(R.id.web_view);
        // the host's part: the web view's page load, whose redirect reaches the dialog's client
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302's Location header can be handed to the web view
        // client as the next page.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // onPageStarted is called by hand because no page actually loads in this WebView. The test
        // then waits for the post sheet to appear.
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("LinkedinPostShareFragment") != null);

        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LinkedinPostShareFragment");
        shadowOf(Looper.getMainLooper()).idle();
        EditText post = sheet.getDialog().findViewById(R.id.idPrimary);
        assertTrue(post.getText().toString().contains(link));
        // linkedinPosts is a static list, so it is counted before the click and the new post is
        // read at that index rather than at 0.
        int posts = PaymentEndpoints.linkedinPosts.size();
        sheet.getDialog().findViewById(R.id.idSecondary).performClick();
        // The wait covers both the server record and the success toast, since either may come
        // first.
        TestServer.await(() -> PaymentEndpoints.linkedinPosts.size() == posts + 1 && "Share Success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PaymentEndpoints.linkedinPosts.get(posts).contains(link));
    }

    @Test
    public void facebookAndTwitterSharesShowTheirOutcome() {
        logIn("social@example.com");
        InviteActivity activity = open();
        activity.findViewById(R.id.facebook_share).performClick();
        // The Facebook share's toast is already shown on click, before any looper idle.
        assertEquals("Shared Successfully", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken after idling, so only the Twitter share's own toast can raise it by
        // one.
        int toasts = ShadowToast.shownToastCount();
        // the tweet composer's outcome reaches the manifest's TwitterStatusReceiver
        activity.findViewById(R.id.twitter_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Shared Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleContactsArePickedAndTheChosenMailed() {
        logIn("picker@example.com");
        // Both contacts are stored under the Google account name that the sign-in result below
        // reports.
        PeerFeedbackEndpoints.addGoogleContact(server, "picker@gmail.com", "amy@example.com");
        PeerFeedbackEndpoints.addGoogleContact(server, "picker@gmail.com", "bo@example.com");
        InviteActivity activity = open();
        InviteFragment invite = (InviteFragment) activity.getSupportFragmentManager().findFragmentByTag("invite");
        // The sign-in result is fed straight to the activity as an OK result carrying that
        // account. The test then waits for the picker dialog in the invite fragment's child
        // manager.
        activity.onActivityResult(ContactsPresenter.SIGN_IN_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "picker@gmail.com"));
        TestServer.await(() -> invite.getChildFragmentManager().findFragmentByTag("dialog") != null);
        GmailPeopleDialogFragment picker = (GmailPeopleDialogFragment) invite.getChildFragmentManager().findFragmentByTag("dialog");
        RecyclerView rows = picker.getDialog().findViewById(R.id.share_people_rv);

        // Tapping the first contact twice toggles its selection on and off. row() is fetched again
        // after each click because rebinding may replace the view.
        View amy = row(rows, 0);
        amy.performClick();
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.selected_icon).getVisibility());
        row(rows, 0).performClick();
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.selected_icon).getVisibility());
        row(rows, 1).performClick();
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.selected_icon).getVisibility());

        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);
        picker.getDialog().findViewById(R.id.done_button).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the second contact is still selected, so it is the single recipient in EXTRA_EMAIL.
        assertArrayEquals(new String[]{"bo@example.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** The laid-out row at a position (after the last change is drawn). */
    private static View row(RecyclerView rows, int position) {
        // Idling processes the adapter's change notification. Measuring and laying out at a fixed
        // 480 by 800 then binds the holders, since none exist before a layout pass. An unbound
        // position gives a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
