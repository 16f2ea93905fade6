/*
 * Drives the Notes editor activity against the local note store and the stub server. setUp clears
 * the note repositories, registers an account, stores its token, and uploads one resume through
 * NotesTestSupport; the id of that resume is what a stored note must point at. The tests create a
 * note through the resume, tag and reminder dialogs, open notes by uid or by note object, and
 * edit, share, delete and recreate them. Stored notes are read back through DataManager's blocking
 * observables, and TestServer.await polls for work that finishes off the main thread.
 */
package com.prilelia.resume.notes;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.notes.activities.Notes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.notes.NoteRepository;
import app.prefs.SharedPrefStore;
import stubserver.StubServer;
import v5.DataManager;

/** D3/D4: the editor stores a new note for a processed resume with tags and a reminder alarm; edits and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest extends AppTest {
    private Context app;
    private long resumeId;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stores are reached through getInstance, so they are reset before each test to keep
        // notes written by earlier tests out of the results.
        NotesTestSupport.resetRepositories();
        StubServer server = TestServer.get();
        String email = "editor" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "default", true);
        token = server.tokenFor(email);
        new SharedPrefStore(app).putString("access_token", token);
        resumeId = NotesTestSupport.uploadDoneResume(token, "cv.pdf");
    }

    /**
     * Wraps the app's NoteRepository in DataManager, for seeding notes and reading them back.
     */
    private DataManager data() {
        return DataManager.getInstance(NoteRepository.getInstance(app));
    }

    /**
     * An empty tag list asks for every note. toBlocking().first() waits for the first emission, so
     * this returns what the store holds at that moment.
     */
    private List<Note> stored() {
        return data().getNotes(Collections.emptyList()).toBlocking().first();
    }

    /**
     * Opens the editor and waits until the resume label reads cv, the file name without extension,
     * which shows that the note and its resume have loaded.
     */
    private Notes open(Intent intent) {
        Notes notes = Robolectric.buildActivity(Notes.class, intent).setup().get();
        TestServer.await(() -> "cv".contentEquals(((TextView) notes.findViewById(R.id.resume)).getText()));
        return notes;
    }

    @Test
    public void newNoteIsStoredWithTagAndReminderAlarm() throws Exception {
        // A second processed resume comes first in the list; the note is put on "cv.pdf".
        NotesTestSupport.uploadDoneResume(token, "letter.pdf");
        // Built from createIntent, the editor has no note yet and shows the first resume in its
        // list, letter.
        Notes notes = Robolectric.buildActivity(Notes.class, Notes.createIntent(app)).setup().get();
        TestServer.await(() -> "letter".contentEquals(((TextView) notes.findViewById(R.id.resume)).getText()));
        // The resume label opens the dialog tagged Resume; its list holds both resumes, with cv at
        // position 1.
        notes.findViewById(R.id.resume).performClick();
        TestServer.await(() -> notes.getSupportFragmentManager().findFragmentByTag("Resume") != null);
        ListView resumes = ((DialogFragment) notes.getSupportFragmentManager().findFragmentByTag("Resume")).getDialog()
                .findViewById(R.id.resume_list);
        assertEquals(2, resumes.getAdapter().getCount());
        // The row view is built from the adapter so that the click carries a real view along with
        // position 1 and id 1; the label must then switch to cv.
        resumes.performItemClick(resumes.getAdapter().getView(1, null, resumes), 1, 1);
        assertEquals("cv", ((TextView) notes.findViewById(R.id.resume)).getText().toString());

        ((EditText) notes.findViewById(R.id.note_title)).setText("Interview prep");
        ((EditText) notes.findViewById(R.id.note_body)).setText("Mention the 3 teams");

        notes.findViewById(R.id.tags).performClick();
        TestServer.await(() -> notes.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        DialogFragment tagsDialog = (DialogFragment) notes.getSupportFragmentManager().findFragmentByTag("TAG");
        ListView tagList = tagsDialog.getDialog().findViewById(R.id.tag_list);
        // The tag is found by its value instead of an assumed position; the index stays -1 if no
        // Teamwork tag is listed.
        int teamwork = -1;
        for (int i = 0; i < tagList.getAdapter().getCount(); i++) {
            if ("Teamwork".equals(((Tag) tagList.getAdapter().getItem(i)).getValue())) teamwork = i;
        }
        tagList.performItemClick(tagList.getAdapter().getView(teamwork, null, tagList), teamwork, teamwork);
        // The set button confirms the chosen tags for the note.
        tagsDialog.getDialog().findViewById(R.id.set).performClick();

        notes.findViewById(R.id.reminder).performClick();
        TestServer.await(() -> notes.getSupportFragmentManager().findFragmentByTag("REMINDER") != null);
        // Tomorrow at 09:30 is passed straight to the activity's date and time callbacks instead
        // of the pickers, and the dialog's positive button then confirms the reminder.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        notes.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        notes.onTimeSet(null, 9, 30);
        ((DialogFragment) notes.getSupportFragmentManager().findFragmentByTag("REMINDER")).getDialog()
                .findViewById(R.id.positive_button).performClick();

        // Pressing Up finishes the editor and saves the note; the write lands asynchronously,
        // hence the wait for a non-empty store.
        shadowOf(notes).clickMenuItem(android.R.id.home);
        assertTrue(notes.isFinishing());
        TestServer.await(() -> !stored().isEmpty());
        List<Note> saved = stored();
        assertEquals(1, saved.size());
        Note note = saved.get(0);
        assertEquals("Interview prep", note.getTitle());
        assertEquals(resumeId, note.getResumeName().getId());
        assertEquals("Teamwork", note.getTags().get(0).getValue());
        // remind_at is kept as text, so matching " 09:30:" checks the hour and minute whatever the
        // date and seconds.
        assertTrue(note.getRemindAt().contains(" 09:30:"));

        // Saving the reminder schedules an alarm whose PendingIntent targets NotifyService and
        // carries the note's uid and title.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TestServer.await(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.prilelia.resume.notes.alarmservice.NotifyService", fired.getComponent().getClassName());
        assertEquals(note.getUid(), fired.getStringExtra("uid"));
        assertEquals("Interview prep", fired.getStringExtra("title"));
    }

    @Test
    public void noteOpenedFromItsReminderShowsItsOwnResume() throws Exception {
        // A second processed resume comes first in the list; the note is on "cv.pdf".
        NotesTestSupport.uploadDoneResume(token, "letter.pdf");
        // The note is seeded straight into the store with no tags and bound to the resume id of
        // cv.pdf.
        data().addNotes(List.of(new Note.Builder("n-2", "Call back", "", "text", "2024-03-01 10:00:00",
                new ResumeName(resumeId, "cv.pdf")).setTags(new ArrayList<>()).build())).toBlocking().first();

        // as the reminder's notification opens it: by its uid
        Notes notes = open(Notes.createIntentForUid(app, "n-2"));
        notes.findViewById(R.id.resume).performClick();
        TestServer.await(() -> notes.getSupportFragmentManager().findFragmentByTag("Resume") != null);
        ListView resumes = ((DialogFragment) notes.getSupportFragmentManager().findFragmentByTag("Resume")).getDialog()
                .findViewById(R.id.resume_list);
        // The check mark is on row 1, cv, so the dialog marks the note's own resume rather than
        // the first one in the list.
        assertEquals(android.view.View.VISIBLE, resumes.getAdapter().getView(1, null, resumes).findViewById(R.id.check).getVisibility());
    }

    @Test
    public void editIsKeptAndDeleteRemovesTheNote() {
        Note original = new Note.Builder("n-1", "Draft", "First words", "text", "2024-03-01 10:00:00",
                new ResumeName(resumeId, "cv.pdf")).setTags(new ArrayList<>()).build();
        data().addNotes(List.of(original)).toBlocking().first();

        // createIntentForNote passes the loaded note object itself instead of its uid.
        Notes editor = open(Notes.createIntentForNote(app, data().getNote("n-1").toBlocking().first()));
        ((EditText) editor.findViewById(R.id.note_title)).setText("Final");
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
        // The edit is saved when the editor is left; the wait polls until the stored title changes
        // to Final.
        TestServer.await(() -> "Final".equals(stored().get(0).getTitle()));

        Notes viewer = open(Notes.createIntentForUid(app, "n-1"));
        TestServer.await(() -> "Final".contentEquals(((EditText) viewer.findViewById(R.id.note_title)).getText()));
        // Share starts an ACTION_SEND whose text begins with the title, then the resume name
        // without extension.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title: Final\n\nResume: cv"));

        // Delete asks for confirmation in an AlertDialog, and only its positive button removes the
        // note from the store.
        shadowOf(viewer).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> stored().isEmpty());
    }

    @Test
    public void editOfANoteOpenedByUidSurvivesRotation() {
        data().getTags().toBlocking().first();
        data().addNotes(List.of(new Note.Builder("n-3", "Draft", "First words", "text", "2024-03-01 10:00:00",
                new ResumeName(resumeId, "cv.pdf")).setTags(new ArrayList<>(List.of(new Tag(null, "Teamwork")))).build()))
                .toBlocking().first();
        ActivityController<Notes> editor = Robolectric.buildActivity(Notes.class, Notes.createIntentForUid(app, "n-3")).setup();
        // The tags icon's colour filter is taken as the sign that the tagged note has loaded.
        TestServer.await(() -> ((ImageView) editor.get().findViewById(R.id.tags)).getColorFilter() != null);
        ((EditText) editor.get().findViewById(R.id.note_title)).setText("Final");

        // The note loads again after the rotation; the restored edit stays.
        editor.recreate();
        // After recreate the note is loaded from the store again; the title must still read Final,
        // so that load must not overwrite the restored edit.
        TestServer.await(() -> ((ImageView) editor.get().findViewById(R.id.tags)).getColorFilter() != null);
        assertEquals("Final", ((EditText) editor.get().findViewById(R.id.note_title)).getText().toString());
    }
}
