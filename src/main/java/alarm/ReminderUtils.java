/*
 * Builds a reminder's service intent and wraps it in a PendingIntent, and cancelReminder reuses
 * both builders. Cancelling only works because it rebuilds a PendingIntent that matches the
 * scheduled one: the same service, the same request code and the same flags.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prilelia.resume.notes.alarmservice.NotifyService;

/**
 * A note reminder's alarm: the intent that starts NotifyService for the note, its PendingIntent
 * (request code = the note's reminder_intent), and cancelling it.
 */
public final class ReminderUtils {
    private ReminderUtils() {
    }

    public static Intent createReminderIntent(Context context, String title, String content, String uid,
                                              int reminderIntent) {
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("uid", uid);
        // The reminderIntent value travels under the extra key "note_id". Extras are ignored when
        // a PendingIntent is matched, so differing extras do not stop cancellation.
        intent.putExtra("note_id", reminderIntent);
        return intent;
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code and intent. FLAG_IMMUTABLE keeps the receiving side from changing it.
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelReminder(Context context, int requestCode, String title, String content, String uid,
                                      int reminderIntent) {
        PendingIntent pendingIntent = createPendingIntent(context, requestCode,
                createReminderIntent(context, title, content, uid, reminderIntent));
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        // Cancelling the PendingIntent as well as the alarm means a later getService call with the
        // same code creates a fresh one.
        pendingIntent.cancel();
    }
}
