/*
 * Drives the section feedback screen under Robolectric against the stub server. Each test signs a
 * user in with a resume, opens SectionFeedbackActivity and polls until its lists fill. The first
 * test reaches the screen through the landing page button and reuses the intent that button fires.
 * The second switches tabs to reach the examples for a section the resume lacks. The third logs
 * one user out, stores a second session by hand, and checks that a new screen shows the second
 * account's data rather than the first's.
 */
package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.sectionfeedback.SectionFeedbackActivity;
import com.prilelia.resume.summary.LandingPage;

@RunWith(RobolectricTestRunner.class)
public class SectionFeedbackTest extends AppTest {

    @Test
    public void landingPageOpensTheSectionsWithWhatTheResumeIncludes() {
        // The returned id feeds the landing page intent, so the page opens on this resume.
        long id = FeedbackTests.signInWithResume("sec@example.com", FeedbackTests.RESUME);
        LandingPage page = Robolectric.buildActivity(LandingPage.class,
                LandingPage.createIntent(RuntimeEnvironment.getApplication(), id, 50, 50, 50, 50, true)).setup().get();
        page.findViewById(R.id.section_feedback).performClick();
        // getNextStartedActivity hands over the intent the click fired, and that intent later
        // builds the next screen with the same extras.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SectionFeedbackActivity.class.getName(), next.getComponent().getClassName());

        // Building the activity from the captured intent keeps whatever extras the landing page
        // put on it.
        SectionFeedbackActivity screen = Robolectric.buildActivity(SectionFeedbackActivity.class, next).setup().get();
        RecyclerView categories = screen.findViewById(R.id.section_feedback_categories);
        // Categories load asynchronously, so await polls until the one category of this resume has
        // arrived.
        TestServer.await(() -> categories.getAdapter().getItemCount() == 1);
        // A RecyclerView attaches no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 200);
        assertEquals("Demo University, BSc Physics 2020",
                ((TextView) categories.getChildAt(0).findViewById(R.id.category)).getText().toString());
        RecyclerView divs = screen.findViewById(R.id.content);
        // The content list is already filled with two entries by the time the category count
        // reached one.
        assertEquals(2, divs.getAdapter().getItemCount());
    }

    @Test
    public void aMissingSectionsExamplesAreListed() {
        // The resume has only an education heading, so the other sections are missing and have
        // examples to list.
        FeedbackTests.signInWithResume("secex@example.com", "EDUCATION\nCity College, BA History 2019\n");
        // No intent is passed here, so the screen must work from the stored session alone.
        SectionFeedbackActivity screen = Robolectric.buildActivity(SectionFeedbackActivity.class).setup().get();
        ((TabLayout) screen.findViewById(R.id.section_tabs)).getTabAt(2).select();
        ((TabLayout) screen.findViewById(R.id.kind_tabs)).getTabAt(2).select();
        // Tab selection posts work to the main looper, and idling runs it before the test starts
        // waiting for the examples.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView examples = screen.findViewById(R.id.recyclerView);
        // Four rows are expected; the asserted string joins the visible texts, each followed by a
        // bar.
        TestServer.await(() -> examples.getAdapter().getItemCount() == 4);
        examples.measure(0, 0);
        examples.layout(0, 0, 1000, 2000);
        assertEquals("A software student|(Computing)|Languages and tools|Java, Python and SQL|Git, Excel and Tableau|",
                FeedbackTests.shown(examples));
    }

    @Test
    public void theNextUserAfterALogoutGetsTheirOwnSections() {
        FeedbackTests.signInWithResume("secA@example.com", FeedbackTests.RESUME);
        SectionFeedbackActivity first = Robolectric.buildActivity(SectionFeedbackActivity.class).setup().get();
        RecyclerView firstCategories = first.findViewById(R.id.section_feedback_categories);
        TestServer.await(() -> firstCategories.getAdapter().getItemCount() == 1);
        // A one-element array lets the lambda set a flag the outer await can read, since lambdas
        // capture only effectively final locals.
        boolean[] loggedOut = {false};
        // The callback only records that initAsync completed, and the test treats that completion
        // as the logout.
        app.config.AppUtils.initAsync(first, new android.os.Handler(android.os.Looper.getMainLooper()), c -> loggedOut[0] = true);
        TestServer.await(() -> loggedOut[0]);

        // the next user signs in the way the app stores a session
        stubserver.StubServer server = TestServer.get();
        // The second account is made directly on the stub server. Its token and resume id go under
        // the preference keys the app reads, skipping the sign-in screen.
        server.addAccount("secB@example.com", "secret1", "Bo", "Ng", "demo-university", true);
        app.prefs.SharedPrefStore prefs = new app.prefs.SharedPrefStore(RuntimeEnvironment.getApplication());
        prefs.putString("access_token", server.tokenFor("secB@example.com"));
        prefs.putLong("resume_id", server.addResume("secB@example.com", "b.pdf", "EDUCATION\nCity College, BA History 2019\n"));
        SectionFeedbackActivity next = Robolectric.buildActivity(SectionFeedbackActivity.class).setup().get();
        RecyclerView categories = next.findViewById(R.id.section_feedback_categories);
        // A fresh activity after the session swap must load the second user's single category, not
        // keep the first user's.
        TestServer.await(() -> categories.getAdapter().getItemCount() == 1);
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 200);
        assertEquals("City College, BA History 2019",
                ((TextView) categories.getChildAt(0).findViewById(R.id.category)).getText().toString());
    }
}
