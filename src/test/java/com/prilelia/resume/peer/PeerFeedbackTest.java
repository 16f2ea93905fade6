/*
 * Covers the peer feedback screens against the stub server: asking reviewers, the status list, the
 * full feedback view with its bullet comments, the request summary, resume choice by score
 * threshold, and the reviewer limits. setUp logs in a fresh user through logIn, whose email and
 * token the later calls and stub answers use. Requests reach the server either straight through
 * the network repository in ask, or through the app's cache of picked reviewers
 * (app.syvino.SyviNoRepository), which AddReviewer and AskForFeedbackSummary fill and empty. Lists
 * fill asynchronously, so the helpers find rows by text or email and the tests wait with
 * TestServer.await.
 */
package com.prilelia.resume.peer;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.syvino.activities.AddReviewer;
import com.prilelia.resume.syvino.activities.AskForFeedbackSummary;
import com.prilelia.resume.syvino.fragments.studentside.AddBySocial;
import com.prilelia.resume.syvino.fragments.studentside.RecentFragment;
import com.prilelia.resume.syvino.fragments.studentside.ResumeSelection;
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
import java.util.Collections;
import java.util.List;

import app.prefs.SharedPrefStore;
import stubserver.PeerFeedbackEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PeerFeedbackTest extends AppTest {
    /**
     * Holds the preferences the login values and the feedback settings are written to.
     */
    private SharedPrefStore prefs;
    /**
     * Email and token of the account logged in most recently; each call to logIn replaces both.
     */
    private String user;
    private String token;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(context);
        logIn("demo-university");
    }

    private void logIn(String community) {
        StubServer server = TestServer.get();
        // nanoTime keeps each address unique, so each test, and each second login within a test,
        // starts with no reviewers or requests from earlier accounts.
        user = "peer" + System.nanoTime() + "@example.com";
        server.addAccount(user, "secret1", "Ann", "Lee", community, true);
        token = server.tokenFor(user);
        // The login flag, token and email are stored for the screens built after this call.
        prefs.putBoolean("login", true);
        prefs.putString("access_token", token);
        prefs.putString("user_email", user);
    }

    /** Sends a request through the app's remote source, as the summary screen does. */
    private void ask(long resumeId, RequestUser... reviewers) {
        // Blocks on the first emission so the request exists on the server before any screen
        // opens. The title Analyst and message Please look are the values read back in
        // answeredCardOpensTheReviewersFeedback.
        app.feedback.network.SyviNoRepository.getInstance()
                .sendFeedbackRequest(resumeId, new SyviNoRequest(Arrays.asList(reviewers), token, "Analyst", "Please look"))
                .toBlocking().first();
    }

    private RecyclerView list(SyviNoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits until the adapter holds three items and three rows are laid out. With one answered
        // and one pending reviewer, the tests expect the answer summary, the Feedback Pending
        // heading and the pending row, in that order.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    @Test
    public void statusListShowsTheAnswerAndThePendingRequest() {
        // Bob (third argument 0) and Cy (1) are both asked about resume 7; only Bob answers below.
        ask(7, new RequestUser("Bob Reviewer", "bob@example.com", 0), new RequestUser("Cy Coach", "cy@example.com", 1));
        // Rating 4 and a comment, then one verdict per bullet: two looks_good and one needs_work
        // give the thumbs-up count 2 and the thumbs-down count 1 checked next.
        PeerFeedbackEndpoints.answer(TestServer.get(), user, "bob@example.com", "4", "Strong resume", "looks_good", "needs_work", "looks_good");

        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        RecyclerView list = list(activity);
        View summary = list.getChildAt(0);
        assertEquals("Bob Reviewer", ((TextView) summary.findViewById(R.id.reviewer_name)).getText().toString());
        assertEquals("2", ((TextView) summary.findViewById(R.id.bullets_thump_up_no)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.bullets_thump_down_no)).getText().toString());
        assertEquals("Feedback Pending", ((TextView) list.getChildAt(1).findViewById(R.id.heading)).getText().toString());
        assertEquals("cy@example.com", ((TextView) list.getChildAt(2).findViewById(R.id.resume_status)).getText().toString());
        // Once requests exist, the invitation to make a first request is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.starting_message).getVisibility());

        // Row 2 is the pending reviewer, so tapping it opens PendingFeedback for that address.
        list.getChildAt(2).performClick();
        Intent pending = shadowOf(activity).getNextStartedActivity();
        assertEquals(PendingFeedback.class.getName(), pending.getComponent().getClassName());
        assertEquals("cy@example.com", pending.getStringExtra("reviewer_email"));
    }

    @Test
    public void answeredCardOpensTheReviewersFeedback() {
        ask(9, new RequestUser("Bob Reviewer", "bob@example.com", 0), new RequestUser("Dee", "dee@example.com", 0));
        // A single on_track verdict, since this test checks the overall rating and message, not
        // the bullets.
        PeerFeedbackEndpoints.answer(TestServer.get(), user, "bob@example.com", "5", "Good work", "on_track");

        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        list(activity).getChildAt(0).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFullFeedback.class.getName(), full.getComponent().getClassName());
        // The resume id travels as a string extra, so 9 arrives as "9".
        assertEquals("9", full.getStringExtra("resume_id"));

        ViewFullFeedback view = Robolectric.buildActivity(ViewFullFeedback.class, full).setup().get();
        TextView message = view.findViewById(R.id.request_message);
        // The full view loads its data after setup, so each field is awaited before it is read.
        TestServer.await(() -> message.getText().length() > 0);
        assertEquals("Please look", message.getText().toString());
        View overall = view.findViewById(R.id.overAllScrollView);
        TestServer.await(() -> overall.getVisibility() == View.VISIBLE);
        assertEquals(5f, ((android.widget.RatingBar) overall.findViewById(R.id.overAllRating)).getRating(), 0f);
        // The message is shown with a trailing newline.
        assertEquals("Good work\n", ((TextView) overall.findViewById(R.id.message)).getText().toString());
        // The title comes from the request sent by ask; the reviewer name comes from the reviewer
        // entry in that request.
        assertEquals("Analyst", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Bob Reviewer", ((TextView) view.findViewById(R.id.reviewer_name)).getText().toString());
    }

    /** The row of the list whose text is the given one. */
    private static TextView divWith(RecyclerView list, String text) {
        // findViewsWithText matches any view whose text contains the given string, ignoring case,
        // so a row matches on part of its text. The first row with a match wins, and the matching
        // view itself is returned as a TextView rather than the row; the result is null while no
        // row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return (TextView) found.get(0);
        }
        return null;
    }

    @Test
    public void snapshotShowsTheReviewersBulletComment() {
        // The resume text has a heading and two bullet lines; the stub returns the id that the
        // request then uses.
        long id = TestServer.get().addResume(user, "cv.pdf", "EXPERIENCE\n- Led a team of 5 analysts\n- Built 3 reports for sales\n");
        ask(id, new RequestUser("Bob Reviewer", "bob@example.com", 0));
        // Verdicts for the two bullets in order: looks_good for the first, needs_work for the
        // second.
        PeerFeedbackEndpoints.answer(TestServer.get(), user, "bob@example.com", "4", "Good work", "looks_good", "needs_work");

        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recyclerview);
        TestServer.await(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        ViewFullFeedback view = Robolectric.buildActivity(ViewFullFeedback.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView resume = view.findViewById(R.id.resume);
        TestServer.await(() -> divWith(resume, "Led a team of 5 analysts") != null);

        TextView bullet = divWith(resume, "Led a team of 5 analysts");
        ((android.text.Spanned) bullet.getText()).getSpans(0, 1, android.text.style.ClickableSpan.class)[0].onClick(bullet);
        // Lets the fragment transaction run, so the fragment tagged suggestion exists and has a
        // view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.prilelia.resume.syvino.fragments.studentside.BulletFeedback comment = (com.prilelia.resume.syvino.fragments.studentside.BulletFeedback)
                view.getSupportFragmentManager().findFragmentByTag("suggestion");
        // "Comment 2" is the text the comment fragment shows for this bullet.
        assertEquals("Comment 2", ((TextView) comment.getView().findViewById(R.id.commenttext)).getText().toString());
    }

    @Test
    public void summarySendsTheRequestAndReturnsTheLists() {
        // Holds the reviewers picked but not yet sent, which the summary screen reads when it
        // starts.
        app.syvino.SyviNoRepository cache = app.syvino.SyviNoRepository.getInstance(RuntimeEnvironment.getApplication());
        cache.requestFeedback(new RequestUser("Bob Reviewer", "bob@example.com", 0), "social").toBlocking().first();
        // An address that is not an email is queued too, so the result can show it failing while
        // Bob succeeds.
        cache.requestFeedback(new RequestUser("Nobody", "not-an-email", 0), "social").toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskForFeedbackSummary.class)
                .putExtra("resume_id_for_network_feedback", 11L);
        AskForFeedbackSummary summary = Robolectric.buildActivity(AskForFeedbackSummary.class, intent).setup().get();
        // requestUsers fills asynchronously from the cache; a size of two means both queued
        // reviewers arrived.
        TestServer.await(() -> summary.requestUsers.size() == 2);
        assertEquals("bob@example.com", ((TextView) summary.findViewById(R.id.added_email_1)).getText().toString());

        ((TextView) summary.findViewById(R.id.title)).setText("Data analyst");
        // Confirming sends the request with the typed title, and the summary finishes with the
        // outcome lists in its result.
        shadowOf(summary).clickMenuItem(R.id.action_confirm);
        TestServer.await(summary::isFinishing);
        Intent result = shadowOf(summary).getResultIntent();
        assertTrue(result.getStringExtra("success_ids").contains("bob@example.com"));
        assertTrue(result.getStringExtra("failed_id").contains("not-an-email"));
        // The key reapeated_ids, spelled as the screen writes it, holds an empty list because
        // neither address was asked about this resume before.
        assertEquals("[]", result.getStringExtra("reapeated_ids"));
        // A count of zero proves the cache is emptied after sending, so a later request does not
        // resend these reviewers.
        assertEquals(0, cache.getRequestCount());

        // Dropping the in-memory repositories makes the status screen load again instead of
        // reusing earlier data.
        syvino.SyviNoRepository.reset();
        app.resume.repository.ResumeRepository.clear();
        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Only Bob was accepted, and row 1 holds his request with the title entered above.
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("bob@example.com", ((TextView) list.getChildAt(1).findViewById(R.id.resume_status)).getText().toString());
        assertEquals("Data analyst", ((TextView) list.getChildAt(1).findViewById(R.id.resume_name)).getText().toString());
    }

    @Test
    public void aRefusedRequestCanBeSentAgain() {
        // Bob is queued once, and he must still be queued after the first confirm is refused.
        app.syvino.SyviNoRepository.getInstance(RuntimeEnvironment.getApplication())
                .requestFeedback(new RequestUser("Bob Reviewer", "bob@example.com", 0), "social").toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskForFeedbackSummary.class)
                .putExtra("resume_id_for_network_feedback", 13L);
        AskForFeedbackSummary summary = Robolectric.buildActivity(AskForFeedbackSummary.class, intent).setup().get();
        TestServer.await(() -> summary.requestUsers.size() == 1);

        ((TextView) summary.findViewById(R.id.title)).setText("  ");
        // A title of only spaces counts as empty, so the confirm is refused with a snackbar and
        // the activity stays open.
        shadowOf(summary).clickMenuItem(R.id.action_confirm);
        TestServer.await(() -> snackbarText(summary) != null);
        assertEquals("The title field is required.", snackbarText(summary));
        ((TextView) summary.findViewById(R.id.title)).setText("Engineer");
        // With a real title the same queued reviewer is sent, so a refusal does not drop him from
        // the queue.
        shadowOf(summary).clickMenuItem(R.id.action_confirm);
        TestServer.await(summary::isFinishing);
        assertTrue(shadowOf(summary).getResultIntent().getStringExtra("success_ids").contains("bob@example.com"));
    }

    /** The pager's fragment of the given class, once its presenter has come from the loader. */
    private <F extends androidx.fragment.app.Fragment> F tab(AddReviewer activity, Class<F> type) {
        // Scans every fragment the activity holds, not only the visible page. When none matches,
        // the AssertionError names the missing class.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String snackbarText(android.app.Activity activity) {
        // Snackbar text is looked up in the decor view under the id snackbar_text; null means no
        // snackbar is showing.
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static View rowWith(RecyclerView list, String email) {
        // Matches the email exactly, case included, on each laid-out row; returns null while the
        // row is not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (email.equals(((TextView) list.getChildAt(i).findViewById(R.id.email)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void reviewersPickedFromRecentAndGoogleContactsAreSent() {
        // Asking Bob first makes him appear in the Recent tab.
        ask(3, new RequestUser("Bob Reviewer", "bob@example.com", 0));
        PeerFeedbackEndpoints.addGoogleContact(TestServer.get(), "ann.lee@gmail.com", "carol@example.com");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddReviewer.class).putExtra("resume_id_for_network_feedback", 12L);
        AddReviewer activity = Robolectric.buildActivity(AddReviewer.class, start).setup().get();
        TextView next = activity.findViewById(R.id.next);

        RecyclerView recent = tab(activity, RecentFragment.class).getView().findViewById(R.id.recent);
        TestServer.await(() -> rowWith(recent, "bob@example.com") != null);
        rowWith(recent, "bob@example.com").performClick();
        // The Next button counts the selection, here 1 after Bob.
        TestServer.await(() -> next.getText().toString().contains("1 selected"));

        AddBySocial social = tab(activity, AddBySocial.class);
        social.getView().findViewById(R.id.add).performClick();
        // Add starts a sign-in for a result. The test answers under authAccount, which is the
        // value of AccountManager.KEY_ACCOUNT_NAME.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, android.app.Activity.RESULT_OK, new Intent().putExtra("authAccount", "ann.lee@gmail.com"));
        RecyclerView contacts = social.getView().findViewById(R.id.added_people);
        TestServer.await(() -> rowWith(contacts, "carol@example.com") != null);
        // The stub got only an address, and the row names the contact by the part before the at
        // sign.
        assertEquals("carol", ((TextView) rowWith(contacts, "carol@example.com").findViewById(R.id.name)).getText().toString());
        rowWith(contacts, "carol@example.com").performClick();
        TestServer.await(() -> next.getText().toString().contains("2 selected"));

        next.performClick();
        // Next opens the summary for a result and carries over resume id 12 from the starting
        // intent.
        Intent toSummary = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(12L, toSummary.getLongExtra("resume_id_for_network_feedback", -1));
        AskForFeedbackSummary summary = Robolectric.buildActivity(AskForFeedbackSummary.class, toSummary).setup().get();
        TestServer.await(() -> summary.requestUsers.size() == 2);
        ((TextView) summary.findViewById(R.id.title)).setText("Engineer");
        shadowOf(summary).clickMenuItem(R.id.action_confirm);
        TestServer.await(summary::isFinishing);
        // Robolectric does not route one activity's result to another, so the summary's result
        // code and intent are handed to AddReviewer by hand.
        shadowOf(activity).receiveResult(toSummary, shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());

        RecyclerView sent = activity.findViewById(R.id.sent_responses);
        // Both sent reviewers are listed, and SHOULD_MAKE_NETWORK_CALL is left set.
        TestServer.await(() -> sent.getChildCount() == 2);
        assertEquals(View.VISIBLE, sent.getVisibility());
        assertTrue(prefs.getBoolean("SHOULD_MAKE_NETWORK_CALL"));
        // the picked count is reloaded in the background after the result
        TestServer.await(() -> next.getText().toString().equals("Next"));
    }

    @Test
    public void externalReviewerIsRefusedWhenTheCommunityAllowsOnlyCoaches() {
        // Switches to a fresh user in city-college, so the config below applies to this login.
        logIn("city-college");
        PeerFeedbackEndpoints.setConfig(TestServer.get(), "city-college", true, false,
                Arrays.asList("coach@example.com"), Arrays.asList());
        // Both reviewers were asked once, so both show in Recent.
        ask(4, new RequestUser("Bob Reviewer", "bob@example.com", 0), new RequestUser("Coach", "coach@example.com", 1));
        AddReviewer activity = Robolectric.buildActivity(AddReviewer.class).setup().get();
        RecyclerView recent = tab(activity, RecentFragment.class).getView().findViewById(R.id.recent);
        TestServer.await(() -> rowWith(recent, "coach@example.com") != null && rowWith(recent, "bob@example.com") != null);

        rowWith(recent, "bob@example.com").performClick();
        TestServer.await(() -> snackbarText(activity) != null);
        // Bob is refused with a snackbar and not added, then the coach is selected, so the cache
        // holds exactly one reviewer.
        assertEquals("You can not request feedback from external people.", snackbarText(activity));
        rowWith(recent, "coach@example.com").performClick();
        TextView next = activity.findViewById(R.id.next);
        TestServer.await(() -> next.getText().toString().contains("1 selected"));
        assertEquals(1, app.syvino.SyviNoRepository.getInstance(activity).getRequestCount());
    }

    private static resume.upload.ResumeInfo resume(long id, String name, String status, int state, int score) {
        // The date and flags are fixed; only the state and the last scale value, the score, vary
        // between the test resumes.
        return new resume.upload.ResumeInfo.Builder(id, name, status, "all", "2026-01-05 10:00:00", false)
                .setState(state).setScale(0, 0, 0, score).build();
    }

    /** The resume choice that the shortcut opens, once the presenter has filtered the cached list. */
    private ResumeSelection choice(List<resume.upload.ResumeInfo> resumes) {
        // A threshold of 70; the tests below show that a resume needs a score above it, since 70
        // itself is not offered.
        prefs.putInt("threshold_score_to_request_feedback", 70);
        // Resumes are put straight into the local list here, so no upload is needed.
        app.resume.storage.LocalResumeRepository.getInstance(RuntimeEnvironment.getApplication()).saveResumeList(resumes);
        // Opens the status activity as the shortcut does, with ACTION_VIEW and ask_feedback set,
        // which leads to the resume choice fragment.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), SyviNoActivity.class)
                .setAction(Intent.ACTION_VIEW).putExtra("ask_feedback", true);
        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class, shortcut).setup().get();
        // The fragment is added asynchronously, so the test waits for its tag.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("resume_selection") != null);
        return (ResumeSelection) activity.getSupportFragmentManager().findFragmentByTag("resume_selection");
    }

    @Test
    public void shortcutOffersOnlyProcessedResumesAboveTheThreshold() {
        // Scores 80 (done), 70 (done, equal to the threshold) and 0 (still processing, state 0):
        // only the first is offered.
        ResumeSelection choice = choice(Arrays.asList(resume(21, "cv-strong.pdf", "done", 1, 80),
                resume(22, "cv-weak.pdf", "done", 1, 70), resume(23, "cv-new.pdf", "processing", 0, 0)));
        RecyclerView list = choice.getView().findViewById(R.id.select_resume_id);
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("cv-strong.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).performClick();
        // Picking it starts AddReviewer with that resume's id, 21.
        Intent addReviewer = shadowOf(choice.getActivity()).getNextStartedActivity();
        assertEquals(AddReviewer.class.getName(), addReviewer.getComponent().getClassName());
        assertEquals(21L, addReviewer.getLongExtra("resume_id_for_network_feedback", -1));
    }

    @Test
    public void noResumeAboveTheThresholdSaysWhy() {
        ResumeSelection choice = choice(Arrays.asList(resume(22, "cv-weak.pdf", "done", 1, 70)));
        TextView why = choice.getView().findViewById(R.id.empty_text);
        TestServer.await(() -> why.getText().toString().contains("threshold"));
        // With the threshold at 70 the message names 71, the lowest score that passes the strict
        // comparison.
        assertEquals("Available once you reach the threshold score of 71", why.getText().toString());
    }

    @Test
    public void noResumeYetSaysToUploadOne() {
        ResumeSelection choice = choice(Collections.emptyList());
        TextView why = choice.getView().findViewById(R.id.empty_text);
        TestServer.await(() -> why.getText().toString().startsWith("Available"));
        // With no resumes at all, the message asks for an upload instead of naming a score.
        assertEquals("Available once you upload a resume", why.getText().toString());
    }

    @Test
    public void logoutForgetsThePreviousUsersReviewers() {
        ask(5, new RequestUser("Bob Reviewer", "bob@example.com", 0));
        // Bob is selected on the first user's screen, so the second user's empty screen shows that
        // this selection did not carry over.
        AddReviewer first = Robolectric.buildActivity(AddReviewer.class).setup().get();
        RecyclerView recent = tab(first, RecentFragment.class).getView().findViewById(R.id.recent);
        TestServer.await(() -> rowWith(recent, "bob@example.com") != null);
        rowWith(recent, "bob@example.com").performClick();
        TestServer.await(() -> ((TextView) first.findViewById(R.id.next)).getText().toString().contains("1 selected"));

        boolean[] done = {false};
        // initAsync reports through a callback on the main-looper handler, and the test waits for
        // it before logging in again.
        app.config.AppUtils.initAsync(first, new android.os.Handler(android.os.Looper.getMainLooper()), c -> done[0] = true);
        TestServer.await(() -> done[0]);
        logIn("demo-university");
        // The second user has asked nobody, so Recent shows its empty layout and Next carries no
        // count.
        AddReviewer second = Robolectric.buildActivity(AddReviewer.class).setup().get();
        View nothing = tab(second, RecentFragment.class).getView().findViewById(R.id.no_activity_linear_layout);
        TestServer.await(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals("Next", ((TextView) second.findViewById(R.id.next)).getText().toString());
    }

    @Test
    public void deletingFromTheFullListDropsTheReviewer() {
        app.syvino.SyviNoRepository cache = app.syvino.SyviNoRepository.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"amy", "ben", "cat"}) {
            // Three reviewers are queued, in the order amy, ben, cat.
            cache.requestFeedback(new RequestUser(name, name + "@example.com", 0), "recent").toBlocking().first();
        }
        // Built without extras, since only the queued reviewers matter here.
        AskForFeedbackSummary summary = Robolectric.buildActivity(AskForFeedbackSummary.class).setup().get();
        TestServer.await(() -> summary.requestUsers.size() == 3);
        summary.findViewById(R.id.full_list).performClick();
        // Lets the fragment transaction commit so FullList has a view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView full = null;
        // The list is looked up inside FullList's own view rather than the activity's.
        for (androidx.fragment.app.Fragment f : summary.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prilelia.resume.syvino.fragments.studentside.FullList) full = f.getView().findViewById(R.id.recyclerview);
        }
        RecyclerView list = full;
        TestServer.await(() -> list.getChildCount() == 3);
        // Deletes row 1, ben; both the screen's list and the cache drop him, leaving amy and cat.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        TestServer.await(() -> summary.requestUsers.size() == 2);
        assertEquals(2, cache.getRequestCount());
        assertEquals("cat@example.com", summary.requestUsers.get(1).getEmail());

        // Back closes the full list, and the summary's short view then shows cat in the second
        // slot.
        summary.onBackPressed();
        TestServer.await(() -> summary.findViewById(R.id.full_list).getVisibility() == View.GONE);
        assertEquals("cat@example.com", ((TextView) summary.findViewById(R.id.added_email_2)).getText().toString());
    }

    @Test
    public void aSixthReviewerIsRefused() {
        // Bob was asked once, so he shows in Recent.
        ask(6, new RequestUser("Bob Reviewer", "bob@example.com", 0));
        app.syvino.SyviNoRepository cache = app.syvino.SyviNoRepository.getInstance(RuntimeEnvironment.getApplication());
        // Five queued reviewers, the most the screen accepts.
        for (int i = 1; i <= 5; i++) {
            cache.requestFeedback(new RequestUser("R" + i, "r" + i + "@example.com", 0), "recent").toBlocking().first();
        }
        AddReviewer activity = Robolectric.buildActivity(AddReviewer.class).setup().get();
        RecyclerView recent = tab(activity, RecentFragment.class).getView().findViewById(R.id.recent);
        TestServer.await(() -> rowWith(recent, "bob@example.com") != null);
        rowWith(recent, "bob@example.com").performClick();
        // A sixth is refused with a toast, the cache stays at five, and Bob's row shows no
        // selection mark.
        TestServer.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nf_max_add), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(5, cache.getRequestCount());
        assertEquals(View.GONE, rowWith(recent, "bob@example.com").findViewById(R.id.selected_icon).getVisibility());
    }

    @Test
    public void statusListIsServedFromTheCacheOnTheNextVisit() {
        ask(8, new RequestUser("Bob Reviewer", "bob@example.com", 0), new RequestUser("Cy Coach", "cy@example.com", 1));
        PeerFeedbackEndpoints.answer(TestServer.get(), user, "bob@example.com", "3", "Fine", "on_track");
        list(Robolectric.buildActivity(SyviNoActivity.class).setup().get());

        // Expiring the token and dropping the in-memory repository means the second visit shows
        // the same three rows only from what the first visit stored.
        TestServer.get().expireToken(token);
        syvino.SyviNoRepository.reset();
        RecyclerView again = list(Robolectric.buildActivity(SyviNoActivity.class).setup().get());
        assertEquals("Bob Reviewer", ((TextView) again.getChildAt(0).findViewById(R.id.reviewer_name)).getText().toString());
        assertEquals("cy@example.com", ((TextView) again.getChildAt(2).findViewById(R.id.resume_status)).getText().toString());
    }

    @Test
    public void nothingAskedShowsTheZeroState() {
        // A fresh user who has asked for no feedback.
        SyviNoActivity activity = Robolectric.buildActivity(SyviNoActivity.class).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.anim_pic) != null);
        // its animated art, under the message that invites a first request
        assertTrue(((ImageView) activity.findViewById(R.id.anim_pic)).getDrawable() instanceof AnimatedVectorDrawableCompat);
        TextView message = activity.findViewById(R.id.starting_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.network_feedback_ask_message), message.getText().toString());
        // After pending work runs, no snackbar appears, so having no requests is not shown as an
        // error.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(snackbarText(activity));
    }
}
