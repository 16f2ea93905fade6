package app.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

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

    /** How long ago a number of seconds is, e.g. "5 minutes ago". */
    public static String formatRelativeSeconds(long seconds) {
        long now = System.currentTimeMillis();
        return DateUtils.getRelativeTimeSpanString(now - seconds * 1000, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
