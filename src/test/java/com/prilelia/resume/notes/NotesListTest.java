/*
 * Tests the notes list screen: NotesActivity hosting NoteListFragment, with its search, selection,
 * share and delete, the tag filter with sort by resume, the first sync, and the add button. setUp
 * clears the SyncStatusShadow observers and the note repositories. It then registers an account on
 * the stub server and in AccountManager with its token. Notes are seeded through DataManager, and
 * rows are bound by measuring and laying out the RecyclerView by hand. SyncStatusShadow, installed
 * through Config, lets the sync test report sync activity to the screen.
 */
package com.prilelia.resume.notes;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.notes.activities.Notes;
import com.prilelia.resume.notes.activities.NotesActivity;
import com.prilelia.resume.notes.data.local.NoteProvider;
import com.prilelia.resume.notes.fragments.FilterFragment;
import com.prilelia.resume.notes.fragments.NoteListFragment;
import com.prilelia.resume.resumehistory.ResumeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.ApiEndpoints;
import app.notes.NoteRepository;
import app.notes.sync.NoteSyncAdapter;
import app.prefs.SharedPrefStore;
import app.resume.storage.LocalResumeRepository;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;
import v5.DataManager;

/** D1: the notes list (NotesActivity + NoteListFragment) searches, selects, shares, deletes and adds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SyncStatusShadow.class)
public class NotesListTest extends AppTest {
    private Context app;
    private String token;

    @Before
    public void setUp() {
        // The observers list is held by the SyncStatusShadow class, so it outlives each test and
        // is cleared first; otherwise a report could reach activities from earlier tests.
        SyncStatusShadow.observers.clear();
        app = RuntimeEnvironment.getApplication();
        NotesTestSupport.resetRepositories();
        StubServer server = TestServer.get();
        String email = "list" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "default", true);
        token = server.tokenFor(email);
        new SharedPrefStore(app).putString("access_token", token);
        // As GetStarted does after a login.
        Account account = new Account(email, "com.prilelia.resume");
        // The list's sync request is made against this account, which is registered under the
        // app's account type with a Full access token.
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        AccountManager.get(app).setAuthToken(account, "Full access", token);
    }

    private DataManager data() {
        return DataManager.getInstance(NoteRepository.getInstance(app));
    }

    /**
     * Builds a note on resume id 7, cv.pdf, whose content is "about " plus its title; the tags go
     * into a mutable list.
     */
    private Note note(String uid, String title, String madeAt, Tag... tags) {
        return new Note.Builder(uid, title, "about " + title, "text", madeAt, new ResumeName(7, "cv.pdf"))
                .setTags(new ArrayList<>(List.of(tags))).build();
    }

    private static RecyclerView list(NotesActivity activity) {
        return activity.findViewById(R.id.note_list);
    }

    /**
     * RecyclerView binds no rows until it is measured and laid out, so this fixed 1080x1920 layout
     * lets findViewHolderForAdapterPosition return rows. It is run again after each change to the
     * list.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listSearchesSelectsSharesAndDeletes() {
        data().addNotes(List.of(note("a", "Interview prep", "2024-03-02 10:00:00", new Tag(null, "Teamwork")),
                note("b", "Salary questions", "2024-03-01 10:00:00"))).toBlocking().first();
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        NoteListFragment fragment = (NoteListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = list(activity);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);

        // Search goes through the fragment's query listener: "salary" keeps only the note titled
        // "Salary questions", so matching ignores case, and an empty query brings both back.
        fragment.onQueryTextChange("salary");
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        fragment.onQueryTextChange("");
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);

        // Newest first; a long press selects, and one selected note can be shared.
        layout(list);
        // Position 0 is the note made later, Interview prep. A long press starts selection, and
        // the action bar title shows the count.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals("1", activity.getSupportActionBar().getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share subject puts a fixed prefix before the title, and the text lists the note's
        // tags.
        assertEquals("Example Notes: Interview prep", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tags: Teamwork"));

        layout(list);
        // Position 1, Salary questions, is selected on its own and deleted through the confirm
        // dialog, leaving only the other note in the list and in the store.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals("1", activity.getSupportActionBar().getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        List<Note> left = data().getNotes(Collections.emptyList()).toBlocking().first();
        assertEquals(1, left.size());
        assertEquals("Interview prep", left.get(0).getTitle());
    }

    @Test
    public void filterByTagAndSortByResumeIsApplied() {
        data().addNotes(List.of(note("a", "Interview prep", "2024-03-02 10:00:00", new Tag(null, "Teamwork")),
                note("b", "Salary questions", "2024-03-01 10:00:00"))).toBlocking().first();
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        RecyclerView list = list(activity);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TestServer.await(() -> toolbar.getMenu().findItem(R.id.filter) != null);
        // The filter item uses an action view, so the click goes to that view; FilterFragment then
        // appears in root_layout.
        toolbar.getMenu().findItem(R.id.filter).getActionView().performClick();
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof FilterFragment);
        FilterFragment filter = (FilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        ListView tags = filter.getView().findViewById(R.id.tags_list);
        TestServer.await(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        // The tag is found by value instead of an assumed position in the filter's list.
        int teamwork = -1;
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            if ("Teamwork".equals(((Tag) tags.getAdapter().getItem(i)).getValue())) teamwork = i;
        }
        tags.performItemClick(tags.getAdapter().getView(teamwork, null, tags), teamwork, teamwork);
        Toolbar filterBar = filter.getView().findViewById(R.id.toolbar);
        // Choosing a tag enables Reset and Apply; the wait covers the toolbar menu being
        // refreshed.
        TestServer.await(() -> filterBar.getMenu().findItem(R.id.reset).isEnabled());
        assertTrue(filterBar.getMenu().findItem(R.id.apply).isEnabled());
        SwitchCompat byResume = filter.getView().findViewById(R.id.resume_switch);
        byResume.setChecked(true);
        // Idling the main looper runs any work the switch change posted before its state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(byResume.isChecked());
        // Applying closes the filter fragment and stores the filter, which is then read back to
        // check that it sorts by name.
        filterBar.getMenu().performIdentifierAction(R.id.apply, 0);

        // Only the tagged note is left, under its resume's section.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2 && list.getAdapter().getItemViewType(0) == 0
                && activity.getSupportFragmentManager().findFragmentById(R.id.root_layout) == null);
        // Two items for one note: with sort by resume, a section header of view type 0 comes
        // before the note.
        assertTrue(DataManager.getInstance(NoteRepository.getInstance(app)).getFilter().toBlocking().first().isSortedByName());
        layout(list);
        // Row 0 is the header, a bare TextView holding the resume name without extension; row 1 is
        // the Teamwork note.
        assertEquals("cv", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Interview prep", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.note_title)).getText().toString());
    }

    @Test
    public void filterByTwoTagsKeepsTheNotesThatHaveBoth() {
        data().addNotes(List.of(note("a", "Interview prep", "2024-03-02 10:00:00", new Tag(null, "Teamwork"), new Tag(null, "Leadership")),
                note("b", "Salary questions", "2024-03-01 10:00:00", new Tag(null, "Teamwork"), new Tag(null, "Leadership")))).toBlocking().first();
        // Both notes carry both tags and both come back, so a note with every listed tag passes a
        // two-tag filter.
        assertEquals(2, data().getNotes(List.of(new Tag(null, "Teamwork"), new Tag(null, "Leadership"))).toBlocking().first().size());
    }

    @Test
    public void firstSyncShowsProgressThenThePulledNotes() throws Exception {
        // The note is posted straight to the stub server over HTTP with the user's bearer token,
        // so it exists only on the server until a sync pulls it.
        OkHttpClient http = new OkHttpClient();
        String body = "{\"data\":[{\"uid\":\"s-1\",\"title\":\"From the web\",\"type\":\"text\",\"content\":\"x\","
                + "\"made_at\":\"2024-03-01 10:00:00\",\"resume_id\":7,\"tag_ids\":[]}]}";
        try (Response r = http.newCall(new Request.Builder().url(ApiEndpoints.notesBaseUrl + "notes")
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
        // The stub server's lock is held while its resumeFiles map changes; id 7 matches the
        // posted note's resume_id so that the pulled note can name its resume.
        synchronized (TestServer.get()) {
            TestServer.get().resumeFiles.put(7L, "cv.pdf");
        }
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        Account account = AccountManager.get(app).getAccountsByType("com.prilelia.resume")[0];
        // Opening the list requests exactly one sync of the notes provider for the account.
        assertEquals(1, ShadowContentResolver.getStatus(account, "com.prilelia.resume.notes.provider").syncRequests);

        // The system runs the requested sync; the first one shows progress, then the list.
        SyncStatusShadow.report(true);
        // Reporting an active sync shows a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The provider is set up before the adapter acquires a client for its authority; the sync
        // adapter is then run directly, as the system would run it.
        Robolectric.setupContentProvider(NoteProvider.class, "com.prilelia.resume.notes.provider");
        new NoteSyncAdapter(app, true).onPerformSync(account, new Bundle(), "com.prilelia.resume.notes.provider",
                app.getContentResolver().acquireContentProviderClient("com.prilelia.resume.notes.provider"), new SyncResult());
        // Reporting the sync as over dismisses the dialog. The list then shows the pulled note,
        // and notes_synced is set.
        SyncStatusShadow.report(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = list(activity);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(new SharedPrefStore(app).getBoolean("notes_synced"));
    }

    @Test
    public void homeDrawerOpensTheListWhoseAddOpensTheEditor() throws Exception {
        // Because a processed resume exists, the add button leads to the editor rather than to the
        // no-resume dialog.
        NotesTestSupport.uploadDoneResume(token, "cv.pdf");
        data().addNotes(List.of(note("a", "Interview prep", "2024-03-02 10:00:00"))).toBlocking().first();
        // The home list loads the user's resumes (and keeps them locally); its drawer opens the notes.
        ResumeListActivity home = Robolectric.buildActivity(ResumeListActivity.class).setup().get();
        // The drawer is used only after the home list has stored the profile locally.
        TestServer.await(() -> LocalResumeRepository.getInstance(app).getProfile().toBlocking().first() != null);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.note_list, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());

        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class, opened).setup().get();
        TestServer.await(() -> list(activity).getAdapter().getItemCount() == 1);
        // The fab must show the add icon, checked by the drawable's resource id.
        assertEquals(R.drawable.ic_add, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.fab).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Notes.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addWithoutAProcessedResumeLeadsToTheHomeList() {
        // With no resume uploaded, the add button shows the dialog tagged "no resume", and its
        // positive button opens the home list.
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("no resume") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("no resume");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ResumeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
