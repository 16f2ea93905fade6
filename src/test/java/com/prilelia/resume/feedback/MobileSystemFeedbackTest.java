package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.systemfeedbackinfragment.MobileResumeActivity;

@RunWith(RobolectricTestRunner.class)
public class MobileSystemFeedbackTest extends AppTest {

    @Test
    public void sectionsWithTheChosenFeedbackAndTheScore() {
        long id = FeedbackTests.signInWithResume("mob@example.com", FeedbackTests.RESUME);
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putBoolean("show_system_tut", true);
        com.prilelia.resume.summary.LandingPage page = Robolectric.buildActivity(com.prilelia.resume.summary.LandingPage.class,
                com.prilelia.resume.summary.LandingPage.createIntent(RuntimeEnvironment.getApplication(), id, 50, 50, 50, 50, true)).setup().get();
        page.findViewById(R.id.system_feedback).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MobileResumeActivity.class.getName(), next.getComponent().getClassName());
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class, next).setup().get();
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        RecyclerView divs = screen.findViewById(R.id.content);
        assertTrue(divs.getAdapter().getItemCount() > 0);
        assertEquals("On track", ((TextView) screen.findViewById(R.id.resumetype)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.score)).getText().length() > 0);

        // a competency for a user who isn't premium: the upgrade offer
        options.measure(0, 0);
        options.layout(0, 0, 2000, 200);
        options.getChildAt(9).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_layout).getVisibility());

        // the score's help: each criterion's verdict by its result, no card for the modules hidden
        // from a user who isn't premium, and the upgrade offer
        screen.findViewById(R.id.score).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment help = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("help");
        RecyclerView cards = (RecyclerView) help.getView();
        assertEquals(1 + 1 + 4 + 1 + 1 + 1, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        cards.layout(0, 0, 200, 2000);
        View action = cards.getChildAt(2);
        assertEquals("Action Oriented", ((TextView) action.findViewById(R.id.help_feedback_name)).getText().toString());
        assertEquals("On track!", ((TextView) action.findViewById(R.id.help_type)).getText().toString());
    }

    @Test
    public void aPremiumUserSeesThePresentationChecks() {
        FeedbackTests.signInWithResume("mobpro@example.com", FeedbackTests.RESUME);
        TestServer.get().setPremium("mobpro@example.com", true);
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class).setup().get();
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        options.measure(0, 0);
        options.layout(0, 0, 2000, 200);
        options.getChildAt(4).performClick();
        TestServer.await(() -> screen.findViewById(R.id.presentation_check_name) != null);
        assertEquals("Essential sections", ((TextView) screen.findViewById(R.id.presentation_check_name)).getText().toString());
    }

    @Test
    public void aResumeWithoutSectionsIsOfferedForProcessingAgain() {
        long id = FeedbackTests.signInWithResume("mobre@example.com", "ann lee\n- led a team of 4\n");
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class).setup().get();
        TestServer.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.prilelia.resume.resumehistory.ResumeListActivity", next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("reprocess_resume_id", 0));
        assertTrue(screen.isFinishing());
    }
}
