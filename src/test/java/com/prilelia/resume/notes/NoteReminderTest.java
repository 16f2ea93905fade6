/*
 * Follows one reminder from its alarm to the notification and back. A note with a reminder time is
 * stored, the intent the alarm would fire is rebuilt with ReminderUtils, and NotifyService is run
 * on it directly. The test then checks the posted notification, that the note's reminder time was
 * cleared, that tapping the notification opens Notes for the uid, and that broadcasting the delete
 * intent removes the notification.
 */
package com.prilelia.resume.notes;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilelia.resume.TestServer;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.notes.activities.Notes;
import com.prilelia.resume.notes.alarmservice.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import alarm.ReminderUtils;
import app.notes.NoteRepository;
import v5.DataManager;

/** D4: the reminder alarm starts NotifyService, whose notification opens the note; dismissing it reaches DismissNoti. */
@RunWith(RobolectricTestRunner.class)
public class NoteReminderTest extends AppTest {

    @Test
    public void alarmPostsANotificationThatOpensTheNote() {
        Context app = RuntimeEnvironment.getApplication();
        NotesTestSupport.resetRepositories();
        DataManager data = DataManager.getInstance(NoteRepository.getInstance(app));
        Note note = new Note.Builder("r-1", "Call back", "Ask about the offer", "text", "2024-03-01 10:00:00",
                new ResumeName(7, "cv.pdf")).setTags(new ArrayList<>()).setRemindAt("2030-01-01 09:00:00").build();
        // addNotes emits the stored notes. The stored note's reminder_intent number goes into the
        // rebuilt intent and is also the id the notification is looked up by.
        int reminder = data.addNotes(List.of(note)).toBlocking().first().get(0).getReminder_intent();

        // What the alarm that the editor scheduled fires.
        Intent fired = ReminderUtils.createReminderIntent(app, "Call back", "Ask about the offer", "r-1", reminder);
        Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(reminder);
        assertNotNull(shown);
        assertEquals("Call back", shadowOf(shown).getContentTitle().toString());
        // Firing the reminder clears remind_at on the stored note, so it will not fire again.
        assertNull(data.getNote("r-1").toBlocking().first().getRemindAt());

        // Its tap opens the note (on top of the home list and the notes list).
        Intent open = shadowOf(shown.contentIntent).getSavedIntents()[2];
        assertEquals(Notes.class.getName(), open.getComponent().getClassName());
        assertEquals("r-1", open.getStringExtra("uid"));

        // Dismissing it reaches DismissNoti, which cancels it.
        app.sendBroadcast(shadowOf(shown.deleteIntent).getSavedIntent());
        TestServer.await(() -> shadowOf(manager).getNotification(reminder) == null);
    }
}
