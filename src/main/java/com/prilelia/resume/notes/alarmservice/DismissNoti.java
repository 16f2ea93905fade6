/*
 * Receives the broadcast sent when a reminder notification is dismissed and cancels the
 * notification whose id equals the note_id extra, or id 0 if absent.
 */
package com.prilelia.resume.notes.alarmservice;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DismissNoti extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int noteId=intent.getIntExtra("note_id",0);
        NotificationManager notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(noteId);

    }
}
