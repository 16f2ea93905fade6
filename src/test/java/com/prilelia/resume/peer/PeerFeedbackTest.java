package com.prilelia.resume.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.syvino.activities.AskForFeedbackSummary;
import com.prilelia.resume.syvino.activities.PendingFeedback;
import com.prilelia.resume.syvino.activities.SyviNoActivity;
import com.prilelia.resume.syvino.activities.ViewFullFeedback;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.SyviNoRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.prefs.SharedPrefStore;
import stubserver.PeerFeedbackEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PeerFeedbackTest {
    private SharedPrefStore prefs;
    private String user;
    private String token;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
        syvino.SyviNoRepository.reset();
        StubServer server = TestServer.get();
        user = "peer" + System.nanoTime() + "@example.com";
        server.addAccount(user, "secret1", "Ann", "Lee", "demo-university", true);
        token = server.tokenFor(user);
        prefs.putBoolean("login", true);
        prefs.putString("access_token", token);
        prefs.putString("user_email", user);
    }

    /** Sends a request through the app's remote source, as the summary screen does. */
    private void ask(long resumeId, RequestUser... reviewers) {
        app.feedback.network.SyviNoRepository.getInstance()
                .sendFeedbackRequest(resumeId, new SyviNoRequest(Arrays.asList(reviewers), token, "Analyst", "Please look"))
                .toBlocking().first();
    }

    private RecyclerView list(SyviNoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    @Test
    public void statusListShowsTheAnswerAndThePendingRequest() {
        ask(7, new RequestUser("Bob Reviewer", "bob@example.com", 0), new RequestUser("Cy Coach", "cy@example.com", 1));
        PeerFeedbackEndpoints.answer(TestServer.get(), user, "bob@example.com", "4", "Strong resume", "looks_good", "needs_work", "looks_good");

        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        RecyclerView list = list(activity);
        View summary = list.getChildAt(0);
        assertEquals("Bob Reviewer", ((TextView) summary.findViewById(R.id.reviewer_name)).getText().toString());
        assertEquals("2", ((TextView) summary.findViewById(R.id.bullets_thump_up_no)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.bullets_thump_down_no)).getText().toString());
        assertEquals("Feedback Pending", ((TextView) list.getChildAt(1).findViewById(R.id.heading)).getText().toString());
        assertEquals("cy@example.com", ((TextView) list.getChildAt(2).findViewById(R.id.resume_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.starting_message).getVisibility());

        list.getChildAt(2).performClick();
        Intent pending = shadowOf(activity).getNextStartedActivity();
        assertEquals(PendingFeedback.class.getName(), pending.getComponent().getClassName());
        assertEquals("cy@example.com", pending.getStringExtra("reviewer_email"));
    }

    @Test
    public void answeredCardOpensTheReviewersFeedback() {
        ask(9, new RequestUser("Bob Reviewer", "bob@example.com", 0), new RequestUser("Dee", "dee@example.com", 0));
        PeerFeedbackEndpoints.answer(TestServer.get(), user, "bob@example.com", "5", "Good work", "on_track");

        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        list(activity).getChildAt(0).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFullFeedback.class.getName(), full.getComponent().getClassName());
        assertEquals("9", full.getStringExtra("resume_id"));

        ViewFullFeedback view = Robolectric.buildActivity(ViewFullFeedback.class, full).setup().get();
        TextView message = view.findViewById(R.id.message);
        TestServer.await(() -> message.getText().length() > 0);
        assertEquals("Please look", message.getText().toString());
        assertEquals("Analyst", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Bob Reviewer", ((TextView) view.findViewById(R.id.reviewer_name)).getText().toString());
    }

    @Test
    public void summarySendsTheRequestAndReturnsTheLists() {
        app.syvino.SyviNoRepository cache = app.syvino.SyviNoRepository.getInstance(RuntimeEnvironment.getApplication());
        cache.requestFeedback(new RequestUser("Bob Reviewer", "bob@example.com", 0), "social").toBlocking().first();
        cache.requestFeedback(new RequestUser("Nobody", "not-an-email", 0), "social").toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskForFeedbackSummary.class)
                .putExtra("resume_id_for_network_feedback", 11L);
        AskForFeedbackSummary summary = Robolectric.buildActivity(AskForFeedbackSummary.class, intent).setup().get();
        TestServer.await(() -> summary.requestUsers.size() == 2);
        assertEquals("bob@example.com", ((TextView) summary.findViewById(R.id.added_email_1)).getText().toString());

        ((TextView) summary.findViewById(R.id.title)).setText("Data analyst");
        shadowOf(summary).clickMenuItem(R.id.action_confirm);
        TestServer.await(summary::isFinishing);
        Intent result = shadowOf(summary).getResultIntent();
        assertTrue(result.getStringExtra("success_ids").contains("bob@example.com"));
        assertTrue(result.getStringExtra("failed_id").contains("not-an-email"));
        assertEquals("[]", result.getStringExtra("reapeated_ids"));
        assertEquals(0, cache.getRequestCount());

        syvino.SyviNoRepository.reset();
        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("bob@example.com", ((TextView) list.getChildAt(1).findViewById(R.id.resume_status)).getText().toString());
        assertEquals("Data analyst", ((TextView) list.getChildAt(1).findViewById(R.id.resume_name)).getText().toString());
    }

    @Test
    public void nothingAskedShowsTheZeroState() {
        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.anim_pic) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.starting_message).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
