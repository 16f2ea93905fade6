/*
 * Follows a resume from upload to feedback. It writes a PDF built by the stub, uploads it through
 * UploadService, and waits for the stub to hold it. It then opens the home list, waits for the
 * first card's scores, taps the card, and checks the landing page's scores. From there it opens
 * the bullet feedback and the system feedback. The session is written straight into prefs, not
 * through signInWithResume, and no "resume_id" is set, so the resume reaches the list only through
 * the upload.
 */
package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.summary.LandingPage;
import com.prilelia.resume.systemfeedbackinfragment.MobileResumeActivity;
import com.prilelia.resume.upload.UploadService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeToLandingPageTest extends AppTest {

    @Test
    public void aCardOnTheHomeListOpensItsLandingPageAndItsBulletFeedback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.get();
        server.addAccount("card@example.com", "secret1", "Ann", "Lee", "demo-university", true);
        String token = server.tokenFor("card@example.com");
        SharedPrefStore prefs = new SharedPrefStore(app);
        prefs.putString("access_token", token);
        prefs.putString("user_email", "card@example.com");
        prefs.putBoolean("show_home_tut", true);
        // The app's cache directory gives the upload service a readable local path.
        File file = new File(app.getCacheDir(), "cv.pdf");
        Files.write(file.toPath(), StubServer.pdf("Rae Lin\nrae@example.com\nEDUCATION\nState College, BSc 2020\n"
                + "EXPERIENCE\n- Led a team of 3 to build 2 tools\nSKILLS:\nJava, teamwork\n"));
        // The service is given the file path and the token as extras and started with start id 1.
        Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class)
                .putExtra("file_path", file.getPath()).putExtra("access_token", token)).create().startCommand(0, 1);
        // The stub's resumes are arrays whose element 1 holds the owner's email. The wait ends
        // once one belongs to this user.
        TestServer.await(() -> server.resumes.values().stream().anyMatch(r -> "card@example.com".equals(r[1])));

        Activity home = Robolectric.buildActivity(ResumeListActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.resume_list);
        TestServer.await(() -> {
            // idleFor also advances the looper clock by 20 ms, so posts delayed in time run as
            // well, not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            // Row 0 may not be bound yet, so a missing holder counts as not ready.
            TextView score = row == null ? null : row.itemView.findViewById(R.id.competency);
            // A non-empty competency text shows the card's scores have arrived.
            return score != null && score.getText().length() > 0;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertEquals(LandingPage.class.getName(), landing.getComponent().getClassName());

        LandingPage page = Robolectric.buildActivity(LandingPage.class, landing).setup().get();
        // the card's scores (the stub's rule on the PDF's text: one bullet passing all checks, the three
        // essential sections, "team")
        assertEquals("68", ((TextView) page.findViewById(R.id.total_score)).getText().toString());
        // Together with the group scores, 40 + 20 + 8 gives the total of 68.
        assertEquals("40", ((TextView) page.findViewById(R.id.impact_score)).getText().toString());
        assertEquals("20", ((TextView) page.findViewById(R.id.presentation_score)).getText().toString());
        assertEquals("8", ((TextView) page.findViewById(R.id.competency_score)).getText().toString());
        // the resume has essential sections: its section feedback is offered
        assertEquals(View.VISIBLE, page.findViewById(R.id.section_feedback).getVisibility());
        page.findViewById(R.id.bullet_feedback).performClick();
        Activity bullets = Robolectric.buildActivity(com.prilelia.resume.bulletfeedback.activities.BulletFeedbackActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView bulletList = bullets.findViewById(R.id.list);
        // The uploaded resume has one bullet, so two rows.
        TestServer.await(() -> bulletList.getAdapter().getItemCount() == 2);

        // the system feedback's résumé starts with the name and the contact line, as personal information
        page.findViewById(R.id.system_feedback).performClick();
        Activity screen = Robolectric.buildActivity(MobileResumeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        // The options list is ready once all ten options are there.
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        RecyclerView divs = screen.findViewById(R.id.content);
        // measure(0, 0) passes UNSPECIFIED specs. The explicit layout then creates the child views
        // that getChildAt reads.
        divs.measure(0, 0);
        divs.layout(0, 0, 1000, 5000);
        assertEquals("Rae Lin|rae@example.com", ((TextView) divs.getChildAt(0).findViewById(R.id.div)).getText() + "|"
                + ((TextView) divs.getChildAt(1).findViewById(R.id.div)).getText());
    }
}
