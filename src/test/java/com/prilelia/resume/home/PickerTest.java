/*
 * Exercises the Dropbox and Drive file pickers end to end against the shared stub server. Each
 * test drives a picker activity through Robolectric and taps folder and file rows with tap.
 * pickedPath then waits for the activity to finish and checks that it returned RESULT_OK with the
 * path of a readable PDF. goodBulletsOnceUploaded feeds that path to UploadService under a fresh
 * account and reads the analysed count of good bullets from the resume list, so each test runs
 * from picking through to analysis.
 */
package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.upload.UploadService;
import com.prilelia.resume.upload.drive.DriveActivity;
import com.prilelia.resume.upload.dropbox.DropboxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.prefs.SharedPrefStore;
import stubserver.StubServer;

/** The Dropbox and Drive pickers: sign in (stand-ins), open a folder, pick a PDF, hand its path back. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest extends AppTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The returned server is dropped here; the call only obtains the shared stub server before
        // any picker activity runs.
        TestServer.get();
        // Granted up front so any runtime check for these permissions succeeds without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the row named name once the current list shows it. */
    static void tap(Activity activity, String name) {
        // A one-element array lets the polling lambda hand the matching row out, since a lambda
        // cannot assign a local variable.
        View[] row = new View[1];
        // Polls until the row shows up, because the list may be missing or still empty while the
        // picker loads.
        TestServer.await(() -> {
            RecyclerView list = activity.findViewById(R.id.list);
            if (list == null) return false;
            // A RecyclerView creates its child rows only during a layout pass, so each poll forces
            // one at 800 by 1200 pixels. Rows that would fall below that area are never bound and
            // cannot be tapped.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 1200);
            // The loop has no break, so if several rows carry the name, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView fileName = list.getChildAt(i).findViewById(R.id.file_name);
                if (name.equals(fileName.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static String pickedPath(Activity activity) throws Exception {
        // The picker sets its result and finishes on its own after the file tap, so the result is
        // read only once it is finishing.
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("file_path");
        // A PDF file begins with the bytes %PDF, so this proves a PDF was written at the returned
        // path, not just that a path came back.
        assertTrue(new String(Files.readAllBytes(new File(path).toPath())).startsWith("%PDF"));
        return path;
    }

    /** Uploads the picked file as the upload card does; answers the home card's count of good bullets, once analysed. */
    private String goodBulletsOnceUploaded(String path) {
        StubServer server = TestServer.get();
        // nanoTime keeps the address unique, so calling this twice in one run never adds the same
        // account twice.
        String email = "picker" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        SharedPrefStore prefs = new SharedPrefStore(app);
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putBoolean("show_home_tut", true);
        // Starts the service the way the system would: create, then one start command with flags 0
        // and start id 1, with the path and token as extras.
        UploadService upload = Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class)
                .putExtra("file_path", path).putExtra("access_token", server.tokenFor(email))).create().startCommand(0, 1).get();
        // The service stops itself when its work is done; reading the list before that would find
        // no row.
        TestServer.await(() -> shadowOf(upload).isStoppedBySelf());
        RecyclerView list = Robolectric.buildActivity(ResumeListActivity.class).setup().get().findViewById(R.id.resume_list);
        TextView[] good = new TextView[1];
        TestServer.await(() -> {
            // Each poll advances the main looper by 20 ms so posted and delayed work can run; the
            // count text stays empty until it is filled in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            good[0] = row == null ? null : row.itemView.findViewById(R.id.good_bullet);
            return good[0] != null && good[0].getText().length() > 0;
        });
        return good[0].getText().toString();
    }

    @Test
    public void dropboxSignsInAndHandsBackTheChosenPdf() throws Exception {
        // With no saved token, the activity starts at its sign-in screen.
        new SharedPrefStore(app).remove("dropbox-access-token");
        ActivityController<DropboxActivity> controller = Robolectric.buildActivity(DropboxActivity.class).setup();
        // Back from the sign-in screen.
        controller.pause().stop().restart().start().resume();
        DropboxActivity dropbox = controller.get();
        tap(dropbox, "resumes");
        tap(dropbox, "cv.pdf");
        String path = pickedPath(dropbox);
        assertTrue(path.endsWith("CareerDocs/Pdf/cv.pdf"));
        // its two lines have numbers: two good bullets
        assertEquals("2", goodBulletsOnceUploaded(path));
    }

    @Test
    public void driveAsksForTheAccountOnceAndHandsBackTheChosenPdf() throws Exception {
        ActivityController<DriveActivity> controller = Robolectric.buildActivity(DriveActivity.class).setup();
        DriveActivity drive = controller.get();
        // setup makes the picker launch the account chooser for a result, and the test answers
        // that chooser by hand with an account name.
        Intent chooser = shadowOf(drive).getNextStartedActivityForResult().intent;
        shadowOf(drive).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        // The chosen account is kept in the activity's own preferences, under the key
        // R.string.account_name.
        assertEquals("ann@example.com", drive.getPreferences(Context.MODE_PRIVATE)
                .getString(drive.getString(R.string.account_name), null));
        tap(drive, "Resumes");
        tap(drive, "resume.pdf");
        String path = pickedPath(drive);
        assertTrue(path.endsWith("PrileLiaResume/Pdf/resume.pdf"));
        assertEquals("1", goodBulletsOnceUploaded(path));
    }

    @Test
    public void driveRestoredAfterTheProcessDiedMidListingListsTheRootAgain() {
        // Built but not created: it is only used to reach the activity-scoped preferences, which
        // the second DriveActivity shares.
        DriveActivity first = Robolectric.buildActivity(DriveActivity.class).get();
        // commit writes synchronously, so the account is stored before the restored activity reads
        // it.
        first.getPreferences(Context.MODE_PRIVATE).edit()
                .putString(first.getString(R.string.account_name), "ann@example.com").commit();
        Bundle saved = new Bundle();
        // Saved state as if the process died while a listing was in progress at the root, which is
        // the empty folder path.
        saved.putBoolean("in_progress", true);
        saved.putStringArrayList("dir", new ArrayList<>());
        // The test has no assertion beyond tap, so it passes only if the restored activity lists
        // the root again and shows the Resumes folder within the wait.
        tap(Robolectric.buildActivity(DriveActivity.class).setup(saved).get(), "Resumes");
    }
}
