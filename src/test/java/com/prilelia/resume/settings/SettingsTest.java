/*
 * Drives the settings screen under Robolectric. Each test seeds SharedPrefStore flags before
 * launching, then checks which rows the preference list shows and what tapping a row does.
 * openSettings builds the activity straight onto PreferenceSettingsFragment. fragment, screen and
 * titles read the shown PreferenceFragment through the platform's "prefs" container id, and click
 * maps a title resource to its list position. Results are read from Robolectric shadows (the next
 * started activity or the latest dialog), so intents are checked without launching their targets.
 */
package com.prilelia.resume.settings;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.AppUtils;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.settings.activities.FaqCategoryDetails;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    private Context app;
    private SharedPrefStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
    }

    /** The settings screen as the home screen's drawer opens it. */
    private PreferenceSettingsActivity open(Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so the preference
        // fragment has built its screen and view before any helper reads it.
        return Robolectric.buildActivity(PreferenceSettingsActivity.class, intent).setup().get();
    }

    private PreferenceSettingsActivity openSettings() {
        // EXTRA_SHOW_FRAGMENT together with EXTRA_NO_HEADERS makes PreferenceActivity show that
        // one fragment in place of a header list, which is what lets fragment() find it in the
        // "prefs" container.
        return open(new Intent(app, PreferenceSettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PreferenceSettingsFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true));
    }

    private static android.app.Fragment fragment(Activity activity) {
        // The container id is looked up by name in the "android" package because it is not a
        // public R constant. The result is null when no fragment is attached there.
        return activity.getFragmentManager().findFragmentById(activity.getResources().getIdentifier("prefs", "id", "android"));
    }

    private static PreferenceScreen screen(Activity activity) {
        // The cast assumes the shown fragment is a PreferenceFragment. It throws
        // ClassCastException while a non-preference page is on top.
        return ((PreferenceFragment) fragment(activity)).getPreferenceScreen();
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        PreferenceScreen screen = screen(activity);
        // Only top-level preferences are read. A preference with no title would throw
        // NullPointerException on toString.
        for (int i = 0; i < screen.getPreferenceCount(); i++) titles.add(screen.getPreference(i).getTitle().toString());
        return titles;
    }

    /** Clicks a row of the list as a user tap does. */
    private static void click(Activity activity, int title) {
        PreferenceScreen screen = screen(activity);
        // Idling the main looper first lets pending fragment transactions and list binding finish,
        // so the ListView and the screen agree on positions.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Matching is by title resource id, not by shown text, so a row whose title was set as
            // a plain string never matches. The preference index is passed as both position and
            // id, which relies on list positions equalling preference indices.
            if (screen.getPreference(i).getTitleRes() == title) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An AssertionError names the missing row in the report, instead of failing later on a
        // null.
        throw new AssertionError("no row " + activity.getString(title));
    }

    @Test
    public void rowsFollowPremiumPayAndReferFlags() {
        // Every block relaunches the screen after changing flags, because the checks run on a
        // newly created activity rather than on one already open.
        prefs.putBoolean("is_premium", false);
        prefs.putBoolean("can_pay", true);
        prefs.putBoolean("can_refer", true);
        List<String> free = titles(openSettings());
        assertTrue(free.contains("Upgrade"));
        assertTrue(free.contains("Earn more uploads"));

        prefs.putBoolean("is_premium", true);
        prefs.putBoolean("can_pay", false);
        prefs.putBoolean("can_refer", false);
        List<String> premium = titles(openSettings());
        assertFalse(premium.contains("Upgrade"));
        assertFalse(premium.contains("Earn more uploads"));
        assertTrue(premium.contains("Log out"));

        // can_pay is still false from the block above, yet the Upgrade row is present to click. In
        // this state the Upgrade row therefore follows is_premium, while Earn more uploads follows
        // can_refer.
        prefs.putBoolean("is_premium", false);
        prefs.putBoolean("can_refer", false);
        PreferenceSettingsActivity settings = openSettings();
        assertFalse(titles(settings).contains("Earn more uploads"));
        click(settings, R.string.upgrade);
        // Only the target component's class name is compared, so the payment screen itself is
        // never built.
        assertEquals("com.prilelia.resume.settings.payment.PaymentActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStore() {
        PreferenceSettingsActivity settings = openSettings();
        click(settings, R.string.rate_us);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from the running package name, so the check holds for any
        // applicationId.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensTheSplash() {
        // A logged-in session and a system account of the app's type are seeded so the test can
        // see both removed by logout.
        prefs.putBoolean("login", true);
        prefs.putString("access_token", "t0ken");
        AccountManager accounts = AccountManager.get(app);
        accounts.addAccountExplicitly(new Account("ann@example.com", AppUtils.ACCOUNT_TYPE), "secret1", null);
        PreferenceSettingsActivity settings = openSettings();
        click(settings, R.string.logout);
        // The logout row must show an AppCompat AlertDialog; the cast fails for any other dialog
        // type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.logout_confirmation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes asynchronously after the positive button, so the test polls. peek leaves
        // the intent queued for the get on the next line.
        TestServer.await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent splash = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // Flag equality is exact: NEW_TASK with CLEAR_TASK replaces the task, and any added flag
        // fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertFalse(prefs.getBoolean("login"));
        assertEquals(0, accounts.getAccountsByType(AppUtils.ACCOUNT_TYPE).length);
    }

    @Test
    public void aboutOpensFaqAndVersion() {
        // The version page shows the version_name preference, so seeding it gives a known expected
        // text.
        prefs.putString("version_name", "1.1.11.1");
        PreferenceSettingsActivity settings = openSettings();
        click(settings, R.string.about_and_help);
        // The About row replaces the preference fragment in the same container and retitles the
        // action bar.
        assertTrue(fragment(settings) instanceof AboutSettingsFragment);
        assertEquals("About and help", settings.getSupportActionBar().getTitle());

        click(settings, R.string.version);
        assertEquals("Version 1.1.11.1", ((TextView) settings.findViewById(R.id.version_number)).getText().toString());
        // Popping the version page returns to the About list, so the FAQ row can be found by
        // click().
        settings.getFragmentManager().popBackStackImmediate();

        click(settings, R.string.faq);
        RecyclerView categories = settings.findViewById(R.id.recyclerviewFaq);
        // RecyclerView binds no view holders until it is measured and laid out, and no layout pass
        // runs here on its own. The fixed 480 by 1600 size gives it room to bind the top rows.
        categories.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 480, 1600);
        String[] names = app.getResources().getStringArray(R.array.faq_category);
        assertEquals(names.length, categories.getAdapter().getItemCount());
        // Tapping the second category checks that the extra carries that row's own faq_category
        // name rather than the first entry's.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detailsIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(names[1], detailsIntent.getStringExtra("faq_category"));

        // The details screen is built from the captured intent, so it receives exactly the extra
        // the list sent.
        FaqCategoryDetails details = Robolectric.buildActivity(FaqCategoryDetails.class, detailsIntent).setup().get();
        RecyclerView answers = details.findViewById(R.id.recyclerviewquestion);
        // The expected count is the color_question array length plus one; for example, an array of
        // 5 entries gives 6 items.
        assertEquals(1 + app.getResources().getStringArray(R.array.color_question).length, answers.getAdapter().getItemCount());
        assertEquals(names[1], details.getSupportActionBar().getTitle());
    }
}
