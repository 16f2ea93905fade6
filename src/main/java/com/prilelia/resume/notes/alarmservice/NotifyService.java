/*
 * Builds and posts a reminder notification for a note whenever the service is started with title,
 * content, note_id and uid extras. onStartCommand copies those extras into fields that
 * showNotification then reads, so the fields hold only the latest request. The note id is used as
 * the notification id and as the request code for both pending intents, which ties tapping,
 * dismissal through DismissNoti and later cancellation to the same note. With a non-empty uid,
 * tapping opens that note above the resume list and notes screens, and the note's stored reminder
 * is cleared.
 */
package com.prilelia.resume.notes.alarmservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.notes.NoteRepository;

import com.prilelia.resume.R;
import com.prilelia.resume.notes.activities.Notes;
import com.prilelia.resume.notes.activities.NotesActivity;
import com.prilelia.resume.resumehistory.ResumeListActivity;

public class NotifyService extends Service {
    private static final String CHANNEL_ID = "note_reminders";
    private String title;
    private String content;
    private int noteId;
    /**
     * An empty uid means no particular note, so the tap back stack stops at the notes list.
     */
    private String uid="";

    public NotifyService() {

    }

    /**
     * Reads the fields set by onStartCommand, so it must run after they are filled.
     */
    private void showNotification() {

        Intent intentCancel = new Intent(this, DismissNoti.class);
        intentCancel.putExtra("note_id",noteId);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(title)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setSmallIcon(R
                                .drawable.ic_alarm)
                        .setContentText(content);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack for the Intent (but not the Intent itself)
        Intent resumeIntent = new Intent(this, ResumeListActivity.class);
        stackBuilder.addParentStack(ResumeListActivity.class);
        stackBuilder.addNextIntent(resumeIntent);

        Intent notesIntent = new Intent(this, NotesActivity.class);
        stackBuilder.addNextIntent(notesIntent);
        if(uid.equals("")) {
            notesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        else {
            Intent intent=com.prilelia.resume.notes.activities.Notes.createIntentForUid(getApplicationContext(), uid);
            intent.putExtra("note_id",noteId);
            stackBuilder.addNextIntent(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Request code noteId keeps pending intents of different notes apart, while
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one for the same note.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(noteId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(!uid.equals("")) {
            NoteRepository.getInstance(this).clearRemindAt(uid);
        }
        mBuilder.setContentIntent(contentIntent);
        // Dismissing the notification reaches DismissNoti with the note id.
        mBuilder.setDeleteIntent(PendingIntent.getBroadcast(this, noteId, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel that already exists leaves it
        // unchanged, so repeating this for every notification has no extra effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting under noteId replaces any earlier reminder for the same note and matches the id
        // DismissNoti cancels.
        mNotificationManager.notify(noteId, mBuilder.build());
    }

    @Override
    public void onCreate() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, in which case
        // nothing is shown.
        if (intent != null) {

            content = intent.getStringExtra("content");
            title = intent.getStringExtra("title");
            noteId = intent.getIntExtra("note_id",0);
            uid=intent.getStringExtra("uid");
            showNotification();
        }

        return START_STICKY;
    }


}
