/*
 * Exercises the resume list home screen against the stub server under Robolectric. setUp makes a
 * fresh account per test and stores its token, profile names and tutorial flag in preferences.
 * Tests needing a resume call upload first, which runs UploadService to completion before start
 * builds ResumeListActivity, so the list's first load already includes it. rowText and row read
 * views out of list rows while advancing the main looper, because rows appear only after
 * asynchronous loads and polling. The tests cover the header and empty state, the drawer and
 * shortcuts, score cards, failed processing, reprocessing, the tutorial hint and the update
 * prompt.
 */
package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.upload.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.prefs.SharedPrefStore;
import data.ResumeRepositoryImpl;
import stubserver.StubServer;

/** The home screen (ResumeListActivity with ResumeListFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {
    /**
     * Application context, used for preferences and the cache directory the upload file is written
     * to.
     */
    private Context app;
    private SharedPrefStore prefs;
    /**
     * Token of the account made in setUp; upload passes it to both the service and the repository,
     * so both act as that user.
     */
    private String token;
    /**
     * Set by start; rowText, row and the tests read views from it, so they must run after start.
     */
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.get();
        // The nanoTime suffix gives each test its own account, so no test sees resumes uploaded by
        // another.
        String email = "home" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        token = server.tokenFor(email);
        prefs = new SharedPrefStore(app);
        prefs.putString("access_token", token);
        prefs.putString("user_first_name", "Ann");
        prefs.putString("user_last_name", "Lee");
        prefs.putString("user_email", email);
        // Set true so the tutorial hint stays away in most tests. The tutorial test sets it false
        // and expects skipping to set it back to true.
        prefs.putBoolean("show_home_tut", true);
    }

    private long upload() throws Exception {
        // This resume has experience and skills headings but no education heading, which the score
        // assertions below depend on.
        return upload(StubServer.pdf("EXPERIENCE\n- Led a team of 5 engineers to ship the app\n- Wrote the release notes for each version\nSKILLS\n- Java and teamwork\n"));
    }

    private long upload(byte[] content) throws Exception {
        // The same cache file is overwritten on every call, so only the latest content is sent.
        File file = new File(app.getCacheDir(), "cv.pdf");
        Files.write(file.toPath(), content);
        Intent intent = new Intent(app, UploadService.class).putExtra("file_path", file.getPath()).putExtra("access_token", token);
        // startCommand passes no flags and start id 1, the way the system first starts a service.
        UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
        // the upload ends, and its broadcast goes out, before the home list starts (which would reload on it)
        TestServer.await(() -> shadowOf(service).isStoppedBySelf());
        // toBlocking().first() blocks until the repository emits the list. With one upload into a
        // fresh account, the first entry is the resume just sent.
        return ResumeRepositoryImpl.getInstance(token).getResumeList().toBlocking().first().get(0).getResumeId();
    }

    private ActivityController<? extends Activity> start() {
        // Robolectric's setup runs create, start, resume and visible, so the list begins loading
        // immediately.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(ResumeListActivity.class).setup();
        home = controller.get();
        return controller;
    }

    /** The text of a view in a row of the list (null while the row or view is not there). */
    private String rowText(int position, int viewId) {
        // Advancing the main looper by 20 ms on each call runs posted and briefly delayed work, so
        // repeated polling makes progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = home.findViewById(R.id.resume_list);
        // findViewHolderForAdapterPosition returns null until the row is bound, hence the null
        // checks that make this return null instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView view = holder == null ? null : holder.itemView.findViewById(viewId);
        return view == null ? null : view.getText().toString();
    }

    /** The text of a view in a row of the list, once it shows one. */
    private String row(int position, int viewId) {
        // Waits for non-empty text, not just the view, because a row can be bound before its
        // values arrive.
        TestServer.await(() -> rowText(position, viewId) != null && !rowText(position, viewId).isEmpty());
        return rowText(position, viewId);
    }

    @Test
    public void emptyAccountShowsTheHeaderAndTheEmptyState() throws Exception {
        start();
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.profile_name)).getText().toString());
        // The empty-state image only exists once the empty list has finished loading.
        TestServer.await(() -> home.findViewById(R.id.no_item_image) != null);
    }

    @Test
    public void drawerOpensTheOtherScreensAndShortcutsArePublished() throws Exception {
        start();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's action as a tap would, and each
        // getNextStartedActivity call consumes the next started intent in order.
        drawer.getMenu().performIdentifierAction(R.id.network_feedback, 0);
        assertEquals("com.prilelia.resume.syvino.activities.SyviNoActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        // Settings open as a PreferenceActivity whose fragment is named in the standard
        // EXTRA_SHOW_FRAGMENT extra.
        assertEquals("com.prilelia.resume.settings.PreferenceSettingsFragment",
                settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
        // the home list publishes its two shortcuts: upload a resume, ask for feedback
        List<ShortcutInfo> shortcuts = home.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        for (ShortcutInfo shortcut : shortcuts) {
            // Only the last intent of each shortcut is checked. The shortcut id picks which
            // boolean extra must be true: the upload extra for the id upload, the feedback extra
            // for any other.
            Intent last = shortcut.getIntents()[shortcut.getIntents().length - 1];
            assertEquals(true, last.getBooleanExtra(shortcut.getId().equals("upload") ? "upload_resume" : "ask_feedback", false));
        }
    }

    @Test
    public void listShowsTheScoresAndTheUploadCardTheUploadsLeft() throws Exception {
        upload();
        start();
        // The card shows the file name without its .pdf extension.
        assertEquals("cv", row(0, R.id.filename));
        assertEquals("8", row(0, R.id.competency));
        // Section feedback: experience and skills are there, education is missing.
        assertEquals("Section feedback", row(0, R.id.bullet_feedback));
        // Each heading present counts as good and each absent one as bad: two present and one
        // absent give 2 good, 1 bad and nothing average.
        assertEquals("2", row(0, R.id.good_bullet));
        assertEquals("0", row(0, R.id.average_bullet));
        assertEquals("1", row(0, R.id.bad_bullet));

        // The upload card is a dialog fragment tagged file_upload. Its heading text fills in
        // later, so the check polls for both the fragment's view and the text.
        shadowOf(home).clickMenuItem(R.id.upload);
        TestServer.await(() -> {
            DialogFragment card = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("file_upload");
            TextView heading = card == null || card.getView() == null ? null : card.getView().findViewById(R.id.heading);
            return heading != null && heading.getText().toString().equals("Uploads (4 left)");
        });
    }

    @Test
    public void cardOfAResumeWithoutSectionsCountsItsBullets() throws Exception {
        // With no section headings the card switches to bullet counts; the expected 2, 1 and 2 add
        // up to the five bullets uploaded.
        upload(StubServer.pdf("- Led 3 teams\n- Sold 40 units\n- Wrote the release notes for every version of the app\n- wrote notes\n- helped\n"));
        start();
        assertEquals("Bullet feedback", row(0, R.id.bullet_feedback));
        assertEquals("2", row(0, R.id.good_bullet));
        assertEquals("1", row(0, R.id.average_bullet));
        assertEquals("2", row(0, R.id.bad_bullet));
    }

    @Test
    public void aTextFileNamedAsAPdfFailsItsProcessing() throws Exception {
        // The bytes begin with a PDF header but are plain text, so the upload itself completes and
        // only the later processing fails.
        upload("%PDF-1.4\nEXPERIENCE\n- Led 3 teams\n".getBytes(StandardCharsets.UTF_8));
        start();
        assertEquals("Processing failed. Contact support", row(0, R.id.support_link));
    }

    @Test
    public void reprocessPutsTheResumeBackToAnalysisUntilItIsDone() throws Exception {
        long id = upload();
        ActivityController<? extends Activity> controller = start();
        // Waits for the first load, so the reprocess request reaches an already populated list.
        row(0, R.id.competency);
        // newIntent delivers the extra to the running activity, as onNewIntent would for a
        // relaunch.
        controller.newIntent(new Intent().putExtra("reprocess_resume_id", id));
        // While the server re-analyses, the card's module view shows the progress text instead of
        // scores.
        TestServer.await(() -> "50% parsing".equals(rowText(0, R.id.module)));
        // the next poll (5 s later) finishes the analysis and the card shows its scores again
        TestServer.await(() -> "8".equals(rowText(0, R.id.competency)));
        // The server-side status is back to done once the card shows scores again.
        assertEquals("done", ResumeRepositoryImpl.getInstance(token).getResumeList().toBlocking().first().get(0).getStatus());
    }

    @Test
    public void tutorialHintsShowOnceAndSkipIsRemembered() throws Exception {
        // Clearing the flag lets the hint appear; the test then expects skipping to store true
        // again.
        prefs.putBoolean("show_home_tut", false);
        upload();
        start();
        row(0, R.id.competency);
        // A one-element array lets the polling lambda hand the found view out to the test.
        ShowcaseView[] hint = new ShowcaseView[1];
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            hint[0] = find((ViewGroup) home.getWindow().getDecorView());
            return hint[0] != null;
        });
        // The skip control is taken to be the showcase's last child view.
        TextView skip = (TextView) hint[0].getChildAt(hint[0].getChildCount() - 1);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        assertEquals(true, prefs.getBoolean("show_home_tut"));
    }

    /**
     * Depth-first search of the view tree, returning the first ShowcaseView found under group, or
     * null when there is none.
     */
    private static ShowcaseView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ShowcaseView) return (ShowcaseView) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void updatePromptRemembersNotNow() throws Exception {
        // The value stored here is expected back under not_now_version once the prompt's negative
        // button is pressed.
        prefs.putInt("resume_version", 60);
        start();
        TestServer.await(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("UPDATE_TAG") != null);
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("UPDATE_TAG");
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.await(() -> prefs.getInt("not_now_version") == 60);
    }
}
