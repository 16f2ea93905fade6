/*
 * Exercises the upload card that the home list's upload menu item opens, driving the document
 * picker, the content provider and UploadService by hand under Robolectric. setUp registers an
 * account on the stub server, a fake provider that answers name and size queries, and a byte
 * stream for the picked URI, and then builds ResumeListActivity. openCard waits for the dialog
 * fragment tagged file_upload to show the wanted heading. pick returns a picker result and runs
 * the UploadService that the card starts. The tests cover a listed upload, a provider with no
 * size, a server refusal shown on the card, and the card shown when no uploads are left.
 */
package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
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
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.prefs.SharedPrefStore;
import stubserver.StubServer;

/** The upload card (FileUpload) that the home list's upload button opens: a phone pick uploaded, a Dropbox pick refused, none left. */
@RunWith(RobolectricTestRunner.class)
public class UploadCardTest extends AppTest {
    /**
     * The authority of this URI matches the provider registered in setUp, so name and size queries
     * on it reach that fake.
     */
    private static final Uri PICKED = Uri.parse("content://com.example.documents/document/7");
    /**
     * PDF bytes built by the stub server with one line of experience, served as the picked file's
     * content.
     */
    private static final byte[] PICKED_PDF = StubServer.pdf("EXPERIENCE\n- Led a team of 5 engineers\n");
    private ResumeListActivity home;
    private String email;
    /**
     * The value the fake provider reports in its SIZE column; a test sets it to null to stand for
     * a provider that can't tell the size. JUnit makes a new instance per test, so each test
     * starts from the real length.
     */
    private Long pickedSize = (long) PICKED_PDF.length;

    @Before
    public void setUp() {
        StubServer server = TestServer.get();
        email = "card" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        SharedPrefStore prefs = new SharedPrefStore(RuntimeEnvironment.getApplication());
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putBoolean("show_home_tut", true);
        // The phone's document picker hands back a file whose provider knows its name and size.
        ShadowContentResolver.registerProviderInternal("com.example.documents", new FileProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Answers every query with one row holding the name cv.pdf and the current
                // pickedSize, whatever projection is asked for. A null size goes into the row
                // unchanged.
                MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
                cursor.addRow(new Object[]{"cv.pdf", pickedSize});
                return cursor;
            }
        });
        // Each open of the picked URI gets a fresh stream over the same bytes, so repeated reads
        // all see the whole file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(PICKED,
                () -> new ByteArrayInputStream(PICKED_PDF));
        home = Robolectric.buildActivity(ResumeListActivity.class).setup().get();
    }

    /**
     * Clicks the upload menu item and polls until the file_upload fragment has a view whose
     * heading matches. The heading carries the remaining count, so it also tells which state the
     * card opened in. The one-element array lets the lambda hand the view out.
     */
    private View openCard(String heading) {
        shadowOf(home).clickMenuItem(R.id.upload);
        View[] card = new View[1];
        TestServer.await(() -> {
            DialogFragment f = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("file_upload");
            card[0] = f == null ? null : f.getView();
            return card[0] != null && heading.equals(((TextView) card[0].findViewById(R.id.heading)).getText().toString());
        });
        return card[0];
    }

    /** Picks from one of the card's sources, which hands back this result, and runs the upload that the card starts. */
    private void pick(View card, int source, Intent picked) {
        // the services that the home list started (the payment check) aside
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        card.findViewById(source).performClick();
        // The chosen source starts its picker for a result, and the given intent comes back as
        // that picker's OK result.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);
        // The card answers the result by starting UploadService. Robolectric only records started
        // services, so the service is built and its start command run here.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void pickedFileIsUploadedAndListed() {
        pick(openCard("Uploads (5 left)"), R.id.folder, new Intent().setData(PICKED));
        // The card's fragment going away is the sign that the upload finished.
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentByTag("file_upload") == null);
        RecyclerView list = home.findViewById(R.id.resume_list);
        TestServer.await(() -> {
            // Idling the main looper in 20 ms steps lets the list's pending updates run between
            // polls. The first row must show the file name without its .pdf extension.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.filename);
            return name != null && name.getText().toString().equals("cv");
        });
    }

    @Test
    public void pickedFileOfUnknownSizeIsUploaded() {
        // a provider that doesn't know the file's size
        pickedSize = null;
        // Even without a size from the provider, the card still starts an upload, and the card
        // closes as in the normal case.
        pick(openCard("Uploads (5 left)"), R.id.folder, new Intent().setData(PICKED));
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentByTag("file_upload") == null);
    }

    @Test
    public void uploadRefusedByTheServerShowsItsMessage() throws Exception {
        View card = openCard("Uploads (5 left)");
        // The quota is cut to zero only after the card has opened with 5 left, so the refusal
        // comes from the server at upload time rather than from the card.
        TestServer.get().account(email).customization.put("number_of_uploads", 0);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.pdf");
        // The dropbox source returns a local path in the file_path extra instead of a content URI,
        // so a real file is written to the cache directory first.
        Files.write(file.toPath(), PICKED_PDF);
        // the path that Dropbox's picker hands back (PickerTest)
        pick(card, R.id.dropbox, new Intent().putExtra("file_path", file.getPath()));
        TextView message = card.findViewById(R.id.module);
        TestServer.await(() -> message.getText().toString().equals("No uploads left."));
        // The refusal message shows in the module text, and no retry is offered for it.
        assertTrue(card.findViewById(R.id.retry).getVisibility() != View.VISIBLE);
    }

    @Test
    public void noUploadsLeftOffersUpgradeAndInvite() {
        // With zero uploads and can_pay set before the card opens, the card opens in its
        // no-uploads state: upgrade and invite buttons are shown and the bottom toolbar is not.
        TestServer.get().account(email).customization.put("number_of_uploads", 0);
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putBoolean("can_pay", true);
        View card = openCard("No Uploads left");
        assertEquals(View.VISIBLE, card.findViewById(R.id.upgrade_button).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.invite_button).getVisibility());
        assertTrue(card.findViewById(R.id.bottom_toolbar).getVisibility() != View.VISIBLE);
    }
}
