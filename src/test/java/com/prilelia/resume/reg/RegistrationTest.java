/*
 * Runs the registration and sign-in flows end to end under Robolectric against the stub server.
 * Each test builds GetStarted from the intent the splash would use, takes the RegistrationActivity
 * that GetStarted starts, and drives the provider screen's child fragments by their tags. Helpers
 * type into and click views, and they wait for fragments and texts to appear as the server's
 * replies arrive. Other helpers read snackbars, captcha answers and web view loads. When a flow
 * finishes, the activity's result is handed back to GetStarted, which must then start the resume
 * list; school, verification and reset links all go through the same start path.
 */
package com.prilelia.resume.reg;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

import app.config.ApiEndpoints;
import app.config.AppUtils;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.getstarted.GetStarted;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.registration.fragment.ProviderFragment;

/** Registration jobs A1-A9, started the way GetStarted starts RegistrationActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {
    /**
     * The application context, used for the preferences, string resources and the account manager.
     */
    private Context app;
    private SharedPrefStore prefs;
    /**
     * router and registration keep GetStarted and the intent it started, so a finished
     * registration's result can be returned to it under the same request.
     */
    private GetStarted router;
    private Intent registration;
    /**
     * Kept as a controller rather than only the activity, so a test can pause and resume the
     * screen.
     */
    private ActivityController<RegistrationActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
        // Obtains the stub server before any screen is built; the returned value is not used.
        TestServer.get();
    }

    /** GetStarted's intent for a new user (or a link), as the splash builds it. */
    private RegistrationActivity start(Uri link) {
        // Uses the splash's arguments for a new user; link may be null, and with null the screen
        // opens on its intro pages.
        Intent getStarted = GetStarted.createIntent(app, "com.prilelia.resume", "Full access", true, false, link, false);
        router = Robolectric.buildActivity(GetStarted.class, getStarted).setup().get();
        // The activity that GetStarted starts is only recorded, so it is taken from the shadow and
        // built here.
        registration = shadowOf(router).getNextStartedActivity();
        screen = Robolectric.buildActivity(RegistrationActivity.class, registration).setup();
        return screen.get();
    }

    private static Uri link(String path) {
        // Joins the path onto the web host as an https link, the shape used here for school,
        // verify and reset links.
        return Uri.parse("https://" + ApiEndpoints.webHost + "/" + path);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The provider screen's child with this tag, once it is shown. */
    private static Fragment child(RegistrationActivity activity, String tag) {
        // A tag alone is not enough: the provider fragment must be in the container and the child
        // must already have a view, or type and click would find nothing.
        TestServer.await(() -> provider(activity) != null && provider(activity).getChildFragmentManager().findFragmentByTag(tag) != null
                && provider(activity).getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return provider(activity).getChildFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment provider(RegistrationActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns null when the container holds any other fragment, so callers can wait for it or
        // check that the provider screen has gone.
        return f instanceof ProviderFragment ? f : null;
    }

    private static void type(Fragment f, int id, String value) {
        ((TextView) f.getView().findViewById(id)).setText(value);
    }

    private static void click(Fragment f, int id) {
        // Idles before clicking, so pending main-thread work has run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        f.getView().findViewById(id).performClick();
    }

    /** From a school link to the email check of the provider screen. */
    private RegistrationActivity checkEmail(String email) {
        RegistrationActivity activity = start(link("demo-university"));
        // The email check starts on the status child; submitting it decides which child comes
        // next.
        Fragment status = child(activity, "STATUS_FRAGMENT");
        type(status, R.id.email, email);
        click(status, R.id.submit);
        return activity;
    }

    @Test
    public void emailLoginWithWrongThenRightPassword() {
        TestServer.get().addAccount("lee@example.com", "secret1", "Lee", "Park", "demo-university", true);
        RegistrationActivity activity = checkEmail("lee@example.com");
        Fragment login = child(activity, "LOGIN_FRAGMENT");
        type(login, R.id.password, "wrong-password");
        click(login, R.id.submit);
        // Waits for either a toast or a snackbar, then requires the refusal to be the snackbar's
        // text.
        TestServer.await(() -> ShadowToast.getLatestToast() != null || snackbar(activity) != null);
        assertEquals("These credentials do not match our records.", snackbar(activity));
        // A refused password keeps the screen open for another try.
        assertFalse(activity.isFinishing());

        type(login, R.id.password, "secret1");
        click(login, R.id.submit);
        // A successful login finishes the activity with a result that carries the account name and
        // token.
        TestServer.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("lee@example.com", result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        String token = result.getStringExtra(AccountManager.KEY_AUTHTOKEN);
        // The token returned to the caller equals the one saved in the preferences.
        assertEquals(token, prefs.getString("access_token"));
        assertTrue(prefs.getBoolean("login"));
        assertEquals("Lee", prefs.getString("user_first_name"));
        assertEquals("/img/user.png", prefs.getString("user_picture"));

        // Handing the result to GetStarted adds one account of the app's type and opens the resume
        // list.
        shadowOf(router).receiveResult(registration, Activity.RESULT_OK, result);
        assertEquals(1, AccountManager.get(app).getAccountsByType("com.prilelia.resume").length);
        assertEquals("com.prilelia.resume.resumehistory.ResumeListActivity",
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    private static String snackbar(RegistrationActivity activity) {
        // Looks the snackbar text up in the decor view by the Material id; null means no snackbar
        // is shown.
        TextView t = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** The answer of the captcha that the screen shows, once it has one. */
    private static String captcha(Fragment f) {
        // captchaId is a private int of the fragment and stays zero until a captcha has loaded;
        // the test waits for it to change, then asks the stub server for that captcha's answer.
        TestServer.await(() -> (int) ReflectionHelpers.getField(f, "captchaId") != 0);
        return TestServer.get().captchaAnswer(String.valueOf((int) ReflectionHelpers.getField(f, "captchaId")));
    }

    @Test
    public void signUpThenVerificationIsPending() {
        RegistrationActivity activity = checkEmail("new.user@example.com");
        Fragment register = child(activity, "REGISTER_FRAGMENT");
        type(register, R.id.name, "New User");
        type(register, R.id.password, "secret22");
        type(register, R.id.captcha, captcha(register));
        click(register, R.id.submit);

        Fragment verification = child(activity, "VERIFICATION_FRAGMENT");
        assertTrue(text(verification.getView(), R.id.verification_email).contains("new.user@example.com"));
        assertEquals("New", TestServer.get().account("new.user@example.com").firstName);
        // The sign-up mails a verification path, which the stub server records as the account's
        // last mail.
        assertTrue(TestServer.get().lastMail("new.user@example.com").startsWith("account/email/verify/"));
    }

    @Test
    public void providerCoverOfTheSchoolLink() {
        RegistrationActivity activity = start(link("city-college"));
        Fragment status = child(activity, "STATUS_FRAGMENT");
        assertEquals("City College", text(provider(activity).getView(), R.id.community_name));
        // The school from the link is saved under the link key.
        assertEquals("city-college", prefs.getString("link"));
        // the school's providers: email, LinkedIn, Facebook and its SSO, whose sign-in page opens in the dialog
        for (int id : new int[]{R.id.email_layout, R.id.linkedin_button, R.id.facebook_button, R.id.sso_button}) {
            assertEquals(View.VISIBLE, status.getView().findViewById(id).getVisibility());
        }
        // The SSO button opens the authorization fragment, whose web view must have loaded the
        // API's shibboleth authorization path.
        click(status, R.id.sso_button);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment auth = activity.getSupportFragmentManager().findFragmentByTag("authorization-fragment");
        String page = shadowOf((WebView) auth.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(ApiEndpoints.apiRootUrl + "shibboleth/oauth/v2/authorization"));
    }

    @Test
    public void linkedinMemberSignsUpThenSignsIn() throws Exception {
        memberSignsUpThenSignsIn("demo-university", R.id.linkedin_button, "li.member@example.com");
    }

    @Test
    public void ssoMemberSignsUpThenSignsIn() throws Exception {
        memberSignsUpThenSignsIn("city-college", R.id.sso_button, "sso.member@example.com");
    }

    @Test
    public void facebookMemberSignsUpThenSignsIn() throws Exception {
        memberSignsUpThenSignsIn("city-college", R.id.facebook_button, "fb.member@example.com");
    }

    /** A provider's member, new, signs up through the form and lands home; after a logout, signs in straight home. */
    private void memberSignsUpThenSignsIn(String school, int button, String email) throws Exception {
        // From the school link, pressing the provider's button leads a new member to the register
        // form.
        RegistrationActivity activity = signIn(school, button);
        Fragment register = child(activity, "REGISTER_FRAGMENT");
        type(register, R.id.name, "Max Member");
        type(register, R.id.email, email);
        type(register, R.id.captcha, captcha(register));
        click(register, R.id.submit);
        home(activity);
        // The full name's first word becomes the first name, and the account joins the school of
        // the link.
        assertEquals("Max", TestServer.get().account(email).firstName);
        assertEquals(school, TestServer.get().account(email).community);

        // initAsync's callback sets the flag, and the test waits on it before the same member
        // signs in again.
        boolean[] loggedOut = {false};
        AppUtils.initAsync(activity, new Handler(Looper.getMainLooper()), c -> loggedOut[0] = true);
        TestServer.await(() -> loggedOut[0]);
        // The second sign-in through the same button must reach home directly, without the
        // register form.
        home(signIn(school, button));
    }

    /** The school's screen with its sign-in button pressed; an OAuth page's redirect reaches the dialog, as the host's web view loads it. */
    private RegistrationActivity signIn(String school, int button) throws Exception {
        RegistrationActivity activity = start(link(school));
        click(child(activity, "STATUS_FRAGMENT"), button);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment auth = activity.getSupportFragmentManager().findFragmentByTag("authorization-fragment");
        // Only a provider that shows the authorization dialog has a web view to follow; otherwise
        // the screen is returned as it is.
        if (auth != null) {
            WebView web = auth.getView().findViewById(R.id.web_view);
            // Requests the page the web view last loaded without following redirects, so the
            // Location header holds the redirect target.
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            page.setInstanceFollowRedirects(false);
            // Reports that target to the web view client as a page start, the way a web view
            // reports a redirect it follows.
            shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
        }
        return activity;
    }

    /** A picture of the sign-in page that fails to load leaves the sign-in open. */
    @Test
    public void failedPictureOfTheSignInPageKeepsTheSignInOpen() {
        RegistrationActivity activity = start(link("demo-university"));
        click(child(activity, "STATUS_FRAGMENT"), R.id.linkedin_button);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.getSupportFragmentManager().findFragmentByTag("authorization-fragment").getView().findViewById(R.id.web_view);
        // the web view's report of a request that is not its main frame's
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // The proxy returns false for every call, isForMainFrame included, and the error is null,
        // so the client sees only the failure of a request outside the main frame.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The authorization dialog is still attached after that error.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("authorization-fragment"));
    }

    /** The registration screen ends signed in, and GetStarted opens the home list. */
    private void home(RegistrationActivity activity) {
        // Waits for the registration to finish, then passes its result code and intent to
        // GetStarted as its answer.
        TestServer.await(activity::isFinishing);
        shadowOf(router).receiveResult(registration, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("com.prilelia.resume.resumehistory.ResumeListActivity",
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user who still has to agree logs in: the agreement screen, once its text is shown. */
    private Fragment agreement(RegistrationActivity activity) {
        Fragment login = child(activity, "LOGIN_FRAGMENT");
        type(login, R.id.password, "secret1");
        click(login, R.id.submit);
        // After login, a user who must agree gets the agreement child; its title loads later, so
        // the test also waits for the text.
        Fragment agreement = child(activity, "AGREEMENT_ACCEPTED");
        TestServer.await(() -> text(agreement.getView(), R.id.agreement_title).equals("Terms of use"));
        return agreement;
    }

    @Test
    public void pendingAgreementIsShownAndAccepted() {
        // shouldAgree on the stub account makes the login stop at the agreement.
        TestServer.get().addAccount("agree@example.com", "secret1", "Ada", "Lo", "demo-university", true).shouldAgree = true;
        RegistrationActivity activity = checkEmail("agree@example.com");
        Fragment agreement = agreement(activity);
        // Until the agreement is accepted, the screen stays open.
        assertFalse(activity.isFinishing());

        click(agreement, R.id.agreement_accept);
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Accepting clears the account's pending agreement on the server.
        assertFalse(TestServer.get().account("agree@example.com").shouldAgree);
    }

    @Test
    public void agreementAcceptedWhileTheScreenIsAwayGoesOnAfterReturn() throws Exception {
        TestServer.get().addAccount("away@example.com", "secret1", "Al", "Way", "demo-university", true).shouldAgree = true;
        RegistrationActivity activity = checkEmail("away@example.com");
        Fragment agreement = agreement(activity);
        // The accept reply may arrive while the screen is paused, so the main thread's handler is
        // swapped to record any crash and restored in finally; the crash is then asserted rather
        // than escaping the test.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        Throwable[] crash = {null};
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            click(agreement, R.id.agreement_accept);
            // Pauses right after the click, so the reply lands while the screen is away.
            screen.pause();
            TestServer.await(() -> !TestServer.get().account("away@example.com").shouldAgree);
            // The sleep and the idle let the main looper receive and run the reply's work while
            // the screen is still paused.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);

        // After the resume, a second accept must still finish the screen with RESULT_OK.
        screen.resume();
        click(agreement, R.id.agreement_accept);
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void declinedAgreementStaysPending() {
        TestServer.get().addAccount("decline@example.com", "secret1", "Dee", "Lo", "demo-university", true).shouldAgree = true;
        click(agreement(checkEmail("decline@example.com")), R.id.agreement_decline);
        // Declining ends in the session-expired toast, and the account keeps its pending
        // agreement.
        TestServer.await(() -> app.getString(R.string.session_expired).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestServer.get().account("decline@example.com").shouldAgree);
    }

    @Test
    public void resendVerificationThenOpenTheLink() {
        TestServer.get().addAccount("ver@example.com", "secret1", "Vera", "Ng", "demo-university", false);
        RegistrationActivity activity = checkEmail("ver@example.com");
        Fragment verification = child(activity, "VERIFICATION_FRAGMENT");
        click(verification, R.id.submit);
        // The resend mails a path, which the next start uses as its link.
        TestServer.await(() -> TestServer.get().lastMail("ver@example.com") != null);
        assertEquals(app.getString(R.string.verification_link_sent), waitForSnackbar(activity));

        // The mailed path, opened as a link, shows the verify fragment, which confirms the email
        // with the server.
        RegistrationActivity verify = start(link(TestServer.get().lastMail("ver@example.com")));
        Fragment screen = verify.getSupportFragmentManager().findFragmentByTag("verify-fragment");
        TestServer.await(() -> text(screen.getView(), R.id.status_view).equals(app.getString(R.string.email_verified)));
        assertTrue(TestServer.get().account("ver@example.com").verified);
    }

    private static String waitForSnackbar(RegistrationActivity activity) {
        TestServer.await(() -> snackbar(activity) != null);
        return snackbar(activity);
    }

    @Test
    public void forgotPasswordThenResetLinkSetsTheNewPassword() {
        TestServer.get().addAccount("forgot@example.com", "oldpass1", "Flo", "Ray", "demo-university", true);
        RegistrationActivity activity = checkEmail("forgot@example.com");
        // The login child's reset button leads to the forgot-password child, whose text names the
        // email.
        click(child(activity, "LOGIN_FRAGMENT"), R.id.reset);
        Fragment forgot = child(activity, "FORGOT_PASSWORD_FRAGMENT");
        assertTrue(text(forgot.getView(), R.id.reset_link).contains("forgot@example.com"));
        type(forgot, R.id.captcha, captcha(forgot));
        click(forgot, R.id.submit);
        TestServer.await(() -> TestServer.get().lastMail("forgot@example.com") != null);

        // The mailed reset path opens the reset fragment, where the new password is submitted.
        RegistrationActivity reset = start(link(TestServer.get().lastMail("forgot@example.com")));
        Fragment screen = reset.getSupportFragmentManager().findFragmentByTag("reset-fragment");
        type(screen, R.id.password, "newpass22");
        click(screen, R.id.submit);
        TestServer.await(() -> text(screen.getView(), R.id.status_view).equals(app.getString(R.string.password_reset_successfully)));
        assertEquals("newpass22", TestServer.get().account("forgot@example.com").password);
    }

    @Test
    public void searchASchoolAndChooseIt() {
        RegistrationActivity activity = start(null);
        // Without a link the screen starts on its intro pager, and the skip menu item moves on to
        // the school search.
        assertEquals("Upload your resume", text(activity.findViewById(R.id.view_pager), R.id.heading));
        shadowOf(activity).clickMenuItem(R.id.skip);
        RecyclerView schools = activity.findViewById(R.id.school_recycler_view);
        // The school list loads from the server and must hold at least three schools before
        // filtering.
        TestServer.await(() -> schools.getAdapter().getItemCount() >= 3);
        TextView search = activity.findViewById(R.id.edit_school);
        search.requestFocus();
        search.setText("city");
        // Typing narrows the list to one row, and that row must also be laid out as a child of the
        // recycler view before it is read.
        TestServer.await(() -> schools.getAdapter().getItemCount() == 1 && schools.getChildCount() == 1);
        assertEquals("City College", ((TextView) schools.getChildAt(0)).getText().toString());

        // Clicking the row fills the search field with the school, and submit then shows its
        // provider screen.
        schools.getChildAt(0).performClick();
        assertEquals("City College", search.getText().toString());
        activity.findViewById(R.id.submit).performClick();
        child(activity, "STATUS_FRAGMENT");
        assertEquals("City College", text(provider(activity).getView(), R.id.community_name));
    }

    @Test
    public void skippingTheSchoolShowsTheDefaultCommunitysCover() {
        RegistrationActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.skip);
        activity.findViewById(R.id.skip_button).performClick();
        child(activity, "STATUS_FRAGMENT");
        View cover = provider(activity).getView();
        // Skipping without a school shows the logo drawable created from ic_login and hides the
        // community name.
        assertEquals(R.drawable.ic_login, shadowOf(((ImageView) cover.findViewById(R.id.default_community_logo)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, cover.findViewById(R.id.community_name).getVisibility());
    }

    @Test
    public void usedOrUnknownLinksSayTheyAreNotValid() {
        // An unknown verify link shows the expired message; an unknown reset link fails on submit
        // with the not-valid message.
        RegistrationActivity verify = start(link("account/email/verify/999999/not-a-code"));
        Fragment verifyScreen = verify.getSupportFragmentManager().findFragmentByTag("verify-fragment");
        TestServer.await(() -> text(verifyScreen.getView(), R.id.status_view).equals(app.getString(R.string.verify_link_expired)));

        RegistrationActivity reset = start(link("account/password/reset/999999/not-a-code"));
        Fragment resetScreen = reset.getSupportFragmentManager().findFragmentByTag("reset-fragment");
        type(resetScreen, R.id.password, "newpass22");
        click(resetScreen, R.id.submit);
        TestServer.await(() -> text(resetScreen.getView(), R.id.status_view).equals(app.getString(R.string.reset_link_not_valid)));
    }

    /** Picks an option of the form's select input at this index of the form, as a tap in its list does. */
    private static void pick(LinearLayout form, int index, int option) {
        // Options load asynchronously, so the helper waits until the form has a row at index and
        // that row's adapter holds more than option entries.
        TestServer.await(() -> form.getChildCount() > index
                && ((AutoCompleteTextView) form.getChildAt(index).findViewById(R.id.input_select)).getAdapter().getCount() > option);
        AutoCompleteTextView input = form.getChildAt(index).findViewById(R.id.input_select);
        // The drop-down is shown and the looper idled so the private popup is populated; clicking
        // its item then goes the same way as a tap.
        input.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).performItemClick(option);
    }

    @Test
    public void requiredDetailsFormAfterLoginThenHome() {
        // This customization flag on the account makes login require the details form before home.
        TestServer.get().addAccount("form@example.com", "secret1", "Fay", "Orr", "demo-university", true)
                .customization.put("are_user_details_required", 1);
        RegistrationActivity activity = checkEmail("form@example.com");
        Fragment login = child(activity, "LOGIN_FRAGMENT");
        type(login, R.id.password, "secret1");
        click(login, R.id.submit);
        TestServer.await(activity::isFinishing);
        // The result goes to GetStarted, which starts RegistrationActivity again for the form;
        // that request is built here as a second host.
        shadowOf(router).receiveResult(registration, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent request = shadowOf(router).getNextStartedActivity();
        RegistrationActivity host = Robolectric.buildActivity(RegistrationActivity.class, request).setup().get();
        View screen = host.getSupportFragmentManager().findFragmentByTag("form-fragment").getView();
        LinearLayout form = screen.findViewById(R.id.form_surface);
        // Rows 2 and 3 are select inputs picked by option index; the pick at row 3 redraws the
        // form, so the test waits for the form's progress bar to hide before picking at row 4.
        pick(form, 2, 1);
        pick(form, 3, 0);
        // the form's own spinner, not a select input's (same id): the reply to the major's pick redraws the form
        TestServer.await(() -> ((View) ReflectionHelpers.getField(host.getSupportFragmentManager().findFragmentByTag("form-fragment"), "progressBar")).getVisibility() == View.GONE);
        pick(form, 4, 0);

        // The submit button's id is the field count; the empty phone number is marked.
        screen.findViewById(5).performClick();
        // Submitting with the phone number empty sets the required error on that row's layout.
        assertEquals("Please fill in this field", ((TextInputLayout) form.getChildAt(5)).getError().toString());
        ((TextInputLayout) form.getChildAt(5)).getEditText().setText("555-0100");
        // the college's search offers the colleges that match what was typed; typed text is no answer
        AutoCompleteTextView college = form.getChildAt(6).findViewById(R.id.input_select);
        college.requestFocus();
        // Typing into the college search loads the matching colleges, two of them here.
        college.setText("univ");
        TestServer.await(() -> college.getAdapter().getCount() == 2);
        screen.findViewById(5).performClick();
        // This error sits on the select's own layout inside the row, and its text ends with a
        // period, unlike the phone field's.
        assertEquals("Please fill in this field.", ((TextInputLayout) form.getChildAt(6).findViewById(R.id.input_select_layout)).getError().toString());
        pick(form, 6, 1);
        screen.findViewById(5).performClick();
        // A valid submit finishes the host and saves the picked major and college on the server.
        TestServer.await(host::isFinishing);
        assertEquals("Computer Science", TestServer.get().account("form@example.com").details.get("major"));
        assertEquals("State University", TestServer.get().account("form@example.com").details.get("college"));
        // The stored flag that required the form is cleared.
        assertFalse(prefs.getBoolean("are_user_details_required"));
        shadowOf(router).receiveResult(request, Activity.RESULT_OK, shadowOf(host).getResultIntent());
        assertEquals("com.prilelia.resume.resumehistory.ResumeListActivity",
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userWithoutMobileAccessGetsTheUnavailableScreen() {
        TestServer.get().addAccount("blocked@example.com", "secret1", "Bo", "Ek", "demo-university", true)
                .customization.put("mobile_is_resume_enabled", 0);
        RegistrationActivity activity = checkEmail("blocked@example.com");
        Fragment login = child(activity, "LOGIN_FRAGMENT");
        type(login, R.id.password, "secret1");
        click(login, R.id.submit);
        // With mobile access turned off for the account, login shows the unavailable child and
        // stores no login.
        child(activity, "COMMUNITY_UNAVAILABLE_FRAGMENT");
        assertFalse(activity.isFinishing());
        assertFalse(prefs.getBoolean("login"));

        // Back from there removes the provider screen from the container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, provider(activity));
    }
}
