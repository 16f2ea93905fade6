package app.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.prefs.SharedPrefStore;

/**
 * App-wide helpers.
 */
public final class AppUtils {
    public static final String ACCOUNT_TYPE = "com.prilelia.resume";

    private AppUtils() {
    }

    /**
     * Ends the session off the main thread: the stored preferences, the app's accounts and the
     * repositories that hold the old token go. Then the callback runs on the handler.
     */
    public static void initAsync(Context context, Handler handler, ReadyCallback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            new SharedPrefStore(appContext).clearAll();
            AccountManager accountManager = AccountManager.get(appContext);
            for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
                accountManager.removeAccountExplicitly(account);
            }
            AccountRepository.resetInstance();
            UserDataRepository.clearInstance();
            handler.post(() -> callback.onReady(context));
        }).start();
    }

    public interface ReadyCallback {
        void onReady(Context context);
    }
    /** Dates as the server writes them: "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static final java.text.DateFormat serverDateFormat = utc(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH));

    private static java.text.DateFormat utc(java.text.DateFormat format) {
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A server date shown in the local time zone, e.g. "12 Mar 2024, 4:05 PM"; unparsable text as it is. */
    public static String formatDisplayDate(String serverDate) {
        try {
            return new java.text.SimpleDateFormat("d MMM yyyy, h:mm a", java.util.Locale.getDefault()).format(serverDateFormat.parse(serverDate));
        } catch (java.text.ParseException e) {
            return serverDate;
        }
    }
}
