/*
 * Starts a mailto compose intent to the support address with a fixed subject, and shows a short
 * toast instead when no app on the device can handle it.
 */
package support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens an email to the support team (as the settings' Support item does).
 */
public class SupportHelper {
    public static void contactSupport(Activity activity) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipient
        // goes in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Resume processing failed");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "There are no email client installed on your device.", Toast.LENGTH_SHORT).show();
        }
    }
}
