/*
 * Checks the read-only resume viewer, reached through a view link or opened directly. The first
 * test makes an account and stores its token. It confirms the package manager routes the link to
 * ViewResumeActivity, then waits for the sections list to fill and reads its first row. The second
 * test builds the viewer without an intent and checks its default title.
 */
package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.viewresumeonly.ViewResumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SharedPrefStore;
import stubserver.StubServer;

/** The read-only sample viewer: its link names the sample, whose sections are listed. */
@RunWith(RobolectricTestRunner.class)
public class SampleResumeTest extends AppTest {

    @Test
    public void alexsLinkShowsAlexsSections() {
        StubServer server = TestServer.get();
        String email = "sample" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putString("access_token", server.tokenFor(email));
        // The link's path names the sample whose title and sections the viewer then shows.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/alex"));
        assertEquals(ViewResumeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity viewer = Robolectric.buildActivity(ViewResumeActivity.class, link).setup().get();
        assertEquals("Alex's Resume", ((AppCompatActivity) viewer).getSupportActionBar().getTitle().toString());
        RecyclerView sections = viewer.findViewById(R.id.content);
        // The list is hidden until it has loaded, so the wait requires both visibility and a
        // non-empty adapter.
        TestServer.await(() -> sections.getVisibility() == View.VISIBLE && sections.getAdapter().getItemCount() > 0);
        // the resume's top line, Alex's name, comes first
        sections.measure(0, 0);
        // A tall layout attaches enough rows for getChildAt(0) to exist.
        sections.layout(0, 0, 1000, 5000);
        assertEquals("Alex Doe", ((TextView) sections.getChildAt(0).findViewById(R.id.div)).getText().toString());
    }

    @Test
    public void openedWithoutALinkItKeepsItsOwnTitle() {
        Activity viewer = Robolectric.buildActivity(ViewResumeActivity.class).setup().get();
        // With no link there is no sample name to use, so the title stays the activity's default.
        assertEquals("Resume", ((AppCompatActivity) viewer).getSupportActionBar().getTitle().toString());
    }
}
