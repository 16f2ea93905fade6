/*
 * Robolectric tests of the launch path: the first activity, the splash screen, the GetStarted
 * router, then registration or the home list, along with deep links, offline retry, a blocked
 * device and an expired session. Each step is built by hand from the intent the previous activity
 * started, so every hop can be checked on its own. setUp creates the application context and a
 * SharedPrefStore before each test. logIn seeds the shared stub server and writes a signed-in
 * session straight into prefs, so a test can start logged in without going through the UI. Tests
 * that need asynchronous results poll with TestServer.await.
 */
package com.prilelia.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.config.ApiEndpoints;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.getstarted.GetStarted;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    /**
     * Fully qualified class name, compared against the component of started intents.
     */
    private static final String REGISTRATION = RegistrationActivity.class.getName();
    private Context app;
    private SharedPrefStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
    }

    /**
     * Takes the next intent the activity started, which consumes it, and gives null when there is
     * none. Tests rely on the null to assert that nothing was launched.
     */
    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A null link gives a plain launch. setup() runs create, start and resume, so the splash's
     * launch decisions have already run when this returns.
     */
    private SplashScreen splash(Uri link) {
        Intent intent = new Intent(app, SplashScreen.class).setData(link);
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    /**
     * Writes the same login flag, token and email a signed-in session carries, and returns the
     * token so a test can later expire it on the stub.
     */
    private String logIn(String email) {
        StubServer server = TestServer.get();
        // The stub server is started once and shared by every test, so the account may already
        // exist from an earlier test and must not be added twice.
        if (server.account(email) == null) {
            server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        }
        String token = server.tokenFor(email);
        prefs.putBoolean("login", true);
        prefs.putString("access_token", token);
        prefs.putString("user_email", email);
        return token;
    }

    @Test
    public void firstLaunchGoesThroughSplashToRegistration() {
        Activity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Intent splashIntent = next(initial);
        // The first activity has to finish itself once it has started the splash.
        assertTrue(initial.isFinishing());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
        // The splash records the app's version name and code in prefs during setup.
        assertEquals("1.1.11.1", prefs.getString("version_name"));
        assertEquals(56, prefs.getInt("version_code"));

        Intent getStarted = next(splash);
        assertEquals(GetStarted.class.getName(), getStarted.getComponent().getClassName());
        GetStarted router = Robolectric.buildActivity(GetStarted.class, getStarted).setup().get();
        Intent registration = next(router);
        assertEquals(REGISTRATION, registration.getComponent().getClassName());
        // A plain launch gives the registration screen no deep link extra.
        assertNull(registration.getParcelableExtra("DEEP_LINK_PATH"));
        RegistrationActivity first = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        // The fragment transaction posted during setup only commits after the main looper runs, so
        // the tag lookup would fail without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("intro-fragment"));
    }

    @Test
    public void loginStartLogsInOnTheRegistrationScreen() throws Exception {
        TestServer.get().addAccount("start@example.com", "secret1", "Sam", "Day", "demo-university", true);
        Activity home = AppStart.follow(new Intent(app, InitialActivity.class), "start@example.com", "secret1");
        assertEquals(ResumeListActivity.class, home.getClass());
        AccountManager accounts = AccountManager.get(app);
        // The account is read back from the system account manager by the app's account type.
        // Index 0 assumes the test left exactly one such account, or that it is the first.
        Account account = accounts.getAccountsByType("com.prilelia.resume")[0];
        assertEquals("start@example.com", account.name);
        // The auth token stored for the "Full access" type must equal the access token the login
        // put in prefs.
        assertEquals(prefs.getString("access_token"), accounts.peekAuthToken(account, "Full access"));
        assertEquals(60, prefs.getInt("threshold_score_to_request_feedback"));
    }

    @Test
    public void returningLaunchRefreshesUserInfoAndOpensHome() throws Exception {
        TestServer.get().addAccount("back@example.com", "secret1", "Sam", "Day", "demo-university", true);
        Intent launcher = new Intent(app, InitialActivity.class);
        AppStart.follow(launcher, "back@example.com", "secret1");
        // The first name is changed on the server only, after the first sign-in. The greeting can
        // show "Dana" only if the second, credential-less launch fetched user info again.
        TestServer.get().account("back@example.com").firstName = "Dana";
        Activity home = AppStart.follow(launcher, null, null);
        assertEquals(ResumeListActivity.class, home.getClass());
        assertEquals("Hi Dana,", ((TextView) home.findViewById(R.id.text_greet)).getText().toString());
    }

    @Test
    public void resetLinkGoesToRegistrationWithTheLink() {
        Uri link = Uri.parse("https://" + ApiEndpoints.webHost + "/account/password/reset/5/abc");
        GetStarted router = Robolectric.buildActivity(GetStarted.class, next(splash(link))).setup().get();
        Intent registration = next(router);
        assertEquals(REGISTRATION, registration.getComponent().getClassName());
        // The router forwards the reset link to registration unchanged, as a parcelable Uri extra.
        assertEquals(link, registration.getParcelableExtra("DEEP_LINK_PATH"));
    }

    @Test
    public void verifyLinkOpensTheAppAndVerifiesTheEmail() throws Exception {
        // The last argument is false, so this account starts unverified.
        TestServer.get().addAccount("link@example.com", "secret1", "Lin", "Ko", "demo-university", false);
        // Posting straight to the stub's verification endpoint makes it record a mail. lastMail
        // then yields the path that is appended to the web host to form the link.
        new OkHttpClient().newCall(new Request.Builder().url(ApiEndpoints.accountsBaseUrl + "verification/send")
                .post(new FormBody.Builder().add("email", "link@example.com").build()).build()).execute().close();
        Uri link = Uri.parse("https://" + ApiEndpoints.webHost + "/" + TestServer.get().lastMail("link@example.com"));
        // Resolving through the package manager checks that the manifest routes this VIEW link to
        // the splash. The same intent is then aimed explicitly at that target and followed.
        ActivityInfo target = app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, link), 0).activityInfo;
        assertEquals(SplashScreen.class.getName(), target.name);

        Activity screen = AppStart.follow(new Intent(Intent.ACTION_VIEW, link).setClassName(app, target.name), null, null);
        View verify = ((RegistrationActivity) screen).getSupportFragmentManager().findFragmentByTag("verify-fragment").getView();
        // Verification finishes off the main thread, so the test polls until the status text reads
        // email_verified, then checks the server-side flag.
        TestServer.await(() -> ((TextView) verify.findViewById(R.id.status_view)).getText().toString()
                .equals(app.getString(R.string.email_verified)));
        assertTrue(TestServer.get().account("link@example.com").verified);
    }

    @Test
    public void otherLinkWhileLoggedInAsksFirst() {
        logIn("ann@example.com");
        Uri link = Uri.parse("https://" + ApiEndpoints.webHost + "/demo-university");
        SplashScreen splash = splash(link);
        // The fragment is looked up before idling, but its AlertDialog is read only after the
        // looper has run.
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // The question names the currently logged-in email.
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("ann@example.com"));

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent withoutLink = next(splash);
        // Staying logged in goes on without the link: no LINK extra.
        assertNull(withoutLink.getParcelableExtra("LINK"));

        // A fresh splash with the same link, so the dialog is asked again for the other choice.
        SplashScreen again = splash(link);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = (AlertDialog) ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The start arrives only after asynchronous work. peek waits for it without consuming it,
        // and next then takes it.
        TestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent newUser = next(again);
        assertEquals(link, newUser.getParcelableExtra("LINK"));
        // The flags are compared exactly, so any extra flag fails the test. The old task is
        // cleared and the link is carried to the new user's flow.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, newUser.getFlags());
        assertFalse(prefs.getBoolean("login"));
    }

    @Test
    public void noConnectionShowsRetryThatTriesAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is saved so it can be restored for the retry.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // A null active network is the offline case the splash checks for.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = splash(null);
        View noConnection = splash.findViewById(R.id.no_connection_layout);
        assertEquals(View.VISIBLE, noConnection.getVisibility());
        // While offline, no activity is started.
        assertNull(next(splash));

        shadowOf(cm).setActiveNetworkInfo(connected);
        splash.findViewById(R.id.retry).performClick();
        // The retry hides the offline layout again, then proceeds to the router in the same call.
        assertEquals(View.GONE, noConnection.getVisibility());
        assertEquals(GetStarted.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void rootedDeviceIsBlocked() {
        // Build.TAGS is static, so the original is kept and restored in finally, and later tests
        // see the real value even if an assertion fails.
        String tags = Build.TAGS;
        // The tags include "test-keys", the value this test uses to trigger the device block.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            SplashScreen splash = splash(null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // While the block dialog shows, the splash starts nothing.
            assertNull(next(splash));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog's positive button ends in the splash finishing, not in navigation.
            assertTrue(splash.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    @Test
    public void expiredSessionLogsOutAndReopensSplash() {
        String token = logIn("ann@example.com");
        // The stub now rejects this token, so the service's user-info request fails as an expired
        // session.
        TestServer.get().expireToken(token);
        // The service is started directly with start id 1, without any screen.
        Robolectric.buildService(UserInfoService.class).create().startCommand(0, 1);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        // The splash is started from the application, not from an activity, so it is read from the
        // application's shadow.
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertFalse(prefs.getBoolean("login"));
    }
}
