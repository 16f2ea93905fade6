/*
 * Tests the bullet feedback screens. They reach the list from the landing page, read colour
 * counts, filter by colour, and open a bullet's details. They also check that a dash inside a
 * bullet stays in its text, and that an expired session ends on the splash screen. Every test
 * first signs in through FeedbackTests.signInWithResume.
 */
package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.bulletfeedback.activities.BulletDetailActivity;
import com.prilelia.resume.bulletfeedback.activities.BulletFeedbackActivity;
import com.prilelia.resume.summary.LandingPage;

@RunWith(RobolectricTestRunner.class)
public class BulletFeedbackTest extends AppTest {

    /**
     * RecyclerView creates child views only when laid out, so getChildAt returns null without
     * this. The size is a fixed 1000 by 2000 pixels.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    @Test
    public void bulletsWithCountsFilterAndDetail() {
        // FeedbackTests.RESUME has two EXPERIENCE bullets.
        long id = FeedbackTests.signInWithResume("bul@example.com", FeedbackTests.RESUME);
        LandingPage page = Robolectric.buildActivity(LandingPage.class,
                LandingPage.createIntent(RuntimeEnvironment.getApplication(), id, 50, 50, 50, 50, false)).setup().get();
        page.findViewById(R.id.bullet_feedback).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BulletFeedbackActivity.class.getName(), next.getComponent().getClassName());

        BulletFeedbackActivity screen = Robolectric.buildActivity(BulletFeedbackActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Results arrive asynchronously. Three items for two bullets, like two for the single
        // bullet below, show one row more than bullets.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("1", ((CheckBox) screen.findViewById(R.id.green)).getText().toString());
        assertEquals("0", ((CheckBox) screen.findViewById(R.id.orange)).getText().toString());
        // The count checkboxes show 1 green, 0 orange and 1 red for the two bullets.
        assertEquals("1", ((CheckBox) screen.findViewById(R.id.red)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_layout).getVisibility());

        ((CheckBox) screen.findViewById(R.id.red)).setChecked(true);
        // Checking red leaves the extra row and the single red bullet.
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);
        // Child 1 is that bullet, after the extra row at 0.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BulletDetailActivity.class.getName(), detail.getComponent().getClassName());

        BulletDetailActivity detailScreen = Robolectric.buildActivity(BulletDetailActivity.class, detail).setup().get();
        // The red bullet is the one with "teh" twice. Its detail shows the bullet's text as
        // stored.
        assertEquals("Was responsible for various tasks in teh lab and teh office", ((TextView) detailScreen.findViewById(R.id.bullet)).getText().toString());
        RecyclerView checks = detailScreen.findViewById(R.id.feedback_list);
        assertEquals(6 + 3, checks.getAdapter().getItemCount());
    }

    @Test
    public void aDashInsideABulletStaysInItsText() {
        FeedbackTests.signInWithResume("buldash@example.com", "Ann Lee\nEXPERIENCE\n- Built 3 apps - used by 2000 students\n");
        // Built without an intent. The resume comes from the signed-in state signInWithResume
        // wrote, including "resume_id".
        BulletFeedbackActivity screen = Robolectric.buildActivity(BulletFeedbackActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // One bullet gives two rows.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // The " - " between "apps" and "used" is part of the bullet, not the start of a new one.
        assertEquals("Built 3 apps - used by 2000 students",
                ((TextView) list.getChildAt(1).findViewById(R.id.item_bullet_content)).getText().toString());
    }

    @Test
    public void anExpiredSessionEndsInTheSplashScreen() {
        FeedbackTests.signInWithResume("bulexp@example.com", FeedbackTests.RESUME);
        app.prefs.SharedPrefStore prefs = new app.prefs.SharedPrefStore(RuntimeEnvironment.getApplication());
        // The token is expired before the screen loads, so its first request meets an expired
        // session.
        TestServer.get().expireToken(prefs.getString("access_token"));
        BulletFeedbackActivity screen = Robolectric.buildActivity(BulletFeedbackActivity.class).setup().get();
        // The splash is started from the application, so that is the shadow polled.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(com.prilelia.resume.SplashScreen.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After the expired session, the stored token is read back as cleared.
        assertEquals("", prefs.getString("access_token"));
    }
}
