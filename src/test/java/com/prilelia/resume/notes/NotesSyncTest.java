/*
 * Runs the notes sync adapter directly against a Robolectric-registered NoteProvider and the
 * shared stub server, for a fresh account made in setUp. Each test changes notes through
 * DataManager, calls sync(), then reads the local store back. The two tests need setUp to run
 * first: it creates the account and auth token the adapter uses, registers the provider, and gives
 * the server resume 7, which every note built by note() points at. Clearing the local database
 * between syncs stands in for a new device, so whatever comes back must have come from the server.
 */
package com.prilelia.resume.notes;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.prilelia.resume.TestServer;
import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.notes.data.local.NoteProvider;
import com.prilelia.resume.syncadapterservice.NoteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.notes.NoteRepository;
import app.notes.NotesDatabaseHelper;
import app.notes.sync.NoteSyncAdapter;
import stubserver.StubServer;
import v5.DataManager;

/** D5/D6: the sync adapter pushes local notes and tags through NoteProvider and pulls them back. */
@RunWith(RobolectricTestRunner.class)
public class NotesSyncTest extends AppTest {
    /**
     * Must match the authority NoteProvider is registered under in setUp and the one passed to the
     * adapter in sync(), or acquireContentProviderClient finds no provider.
     */
    private static final String AUTHORITY = "com.prilelia.resume.notes.provider";
    private Context app;
    private Account account;
    private DataManager data;
    private StubServer server;
    private String email;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.get();
        // The stub server is shared across tests, so a nanoTime suffix keeps each run's account
        // distinct from earlier ones.
        email = "notes" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "default", true);
        // As GetStarted does after a login.
        account = new Account(email, "com.prilelia.resume");
        // The adapter receives this account in onPerformSync, and the server token is stored on it
        // under the "Full access" token type.
        AccountManager manager = AccountManager.get(app);
        manager.addAccountExplicitly(account, null, null);
        manager.setAuthToken(account, "Full access", server.tokenFor(email));
        data = DataManager.getInstance(NoteRepository.getInstance(app));
        // Registers the provider with the test content resolver so the client acquired in sync()
        // reaches it.
        Robolectric.setupContentProvider(NoteProvider.class, AUTHORITY);
        // The notes built by note() name resume 7 as cv.pdf, so the server is given that entry
        // too. The write happens under the server's monitor, the same lock NotesTestSupport holds
        // when it reads this map.
        synchronized (server) {
            server.resumeFiles.put(7L, "cv.pdf");
        }
    }

    /**
     * Runs one sync synchronously on the test thread, with empty extras and a SyncResult that is
     * thrown away. Try-with-resources closes the provider client afterwards.
     */
    private void sync() {
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(AUTHORITY)) {
            new NoteSyncAdapter(app, true).onPerformSync(account, new Bundle(), AUTHORITY, client, new SyncResult());
        }
    }

    /**
     * Every note gets content "text of " plus its title, type "text", a fixed timestamp and resume
     * 7. The tags are copied into an ArrayList so the note holds a modifiable list rather than the
     * immutable one List.of returns.
     */
    private Note note(String uid, String title, Tag... tags) {
        return new Note.Builder(uid, title, "text of " + title, "text", "2024-03-01 10:00:00",
                new ResumeName(7, "cv.pdf")).setTags(new ArrayList<>(List.of(tags))).build();
    }

    /**
     * The empty list is passed as the filter. toBlocking().first() waits for the observable's
     * first emission, so the read finishes before any assertion.
     */
    private List<Note> localNotes() {
        return data.getNotes(Collections.emptyList()).toBlocking().first();
    }

    @Test
    public void syncPushesNotesAndTagsAndPullsThemBack() {
        // Checks that the bound service hands out a binder before any sync is run.
        assertNotNull(Robolectric.buildService(NoteService.class).create().get().onBind(new Intent()));
        data.getTags().toBlocking().first();
        // The tag is made with a null id, so it exists only locally until the sync gives it one.
        data.addNotes(List.of(note("u1", "First", new Tag(null, "Teamwork")), note("u2", "Second"))).toBlocking().first();

        sync();

        // Both notes are on the server now, and the local copies carry the server ids.
        List<Note> local = localNotes();
        // After the first sync, a positive id on each note and on the tag shows the server
        // assigned ids and they were written back locally.
        assertEquals(2, local.size());
        for (Note n : local) assertTrue(n.getId() > 0);
        Note first = data.getNote("u1").toBlocking().first();
        assertEquals("Teamwork", first.getTags().get(0).getValue());
        assertTrue(first.getTags().get(0).getId() > 0);

        // An edit and a delete reach the server on the next sync.
        Note edited = new Note.Builder("u1", "First, edited", first.getContent(), "text", first.getMadeAt(),
                first.getResumeName()).setId(first.getId()).setTags(first.getTags()).setStatus(1).build();
        // The edit keeps the server id from the first sync, and the delete names note u2 by uid
        // alone with a null id. The next sync must push both changes.
        data.updateNotes(List.of(edited)).toBlocking().first();
        data.deleteNotes(List.of(new IdTuple(null, "u2"))).toBlocking().first();
        sync();

        // A fresh device (empty local store) pulls the server's notes, with their tags.
        new NotesDatabaseHelper(app).clearAll();
        sync();
        local = localNotes();
        assertEquals(1, local.size());
        assertEquals("First, edited", local.get(0).getTitle());
        assertEquals("cv.pdf", local.get(0).getResumeName().getFilename());
        assertEquals("Teamwork", local.get(0).getTags().get(0).getValue());
    }

    @Test
    public void noteDeletedBeforeItsFirstSyncNeverReachesTheServer() {
        // The note is added and then deleted with no sync in between, so the first sync has
        // nothing of it to push.
        data.addNotes(List.of(note("gone", "Gone"))).toBlocking().first();
        data.deleteNotes(List.of(new IdTuple(null, "gone"))).toBlocking().first();
        sync();
        // After the store is cleared and a second note is added, this sync pushes the new note and
        // pulls the server's notes. Only the new note coming back proves the deleted one was never
        // uploaded.
        new NotesDatabaseHelper(app).clearAll();
        data.addNotes(List.of(note("kept", "Kept"))).toBlocking().first();
        sync();
        List<Note> local = localNotes();
        assertEquals(1, local.size());
        assertEquals("Kept", local.get(0).getTitle());
    }
}
