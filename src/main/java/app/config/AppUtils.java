/*
 * Static helpers for the screens. They cover ending a session, reading and showing server times,
 * initials, profile pictures, criterion names and score bands. Server times are "yyyy-MM-dd
 * HH:mm:ss" in UTC. parseServerDate feeds timeAgo, while formatDisplayDate parses with the shared
 * serverDateFormat.
 */
package app.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.prefs.SharedPrefStore;

/**
 * App-wide helpers.
 */
public final class AppUtils {
    /**
     * initAsync removes every account of this type.
     */
    public static final String ACCOUNT_TYPE = "com.prilelia.resume";
    /** Dates as the server writes them: "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static final DateFormat serverDateFormat = utc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

    private AppUtils() {
    }

    /**
     * Ends the session off the main thread: the stored preferences, the app's accounts and the
     * repositories that hold the old token go. Then the callback runs on the handler.
     */
    public static void initAsync(Context context, Handler handler, ReadyCallback callback) {
        // The worker thread uses only the application context. The caller's context is still the
        // one the callback receives.
        Context appContext = context.getApplicationContext();
        // A new thread starts on every call, and nothing waits for it except the posted callback.
        new Thread(() -> {
            new SharedPrefStore(appContext).clearAll();
            AccountManager accountManager = AccountManager.get(appContext);
            for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
                accountManager.removeAccountExplicitly(account);
            }
            // Stored preferences and accounts are cleared before the singletons are reset. Any
            // repository built after the reset therefore finds the storage already empty.
            AccountRepository.resetInstance();
            UserDataRepository.clearInstance();
            app.data.remote.ResumeApiRepository.resetInstance();
            syvino.SyviNoRepository.reset();
            new app.syvino.SyviNoDatabase(appContext).clearAllTables();
            // The callback is posted to the handler, so it runs on the handler's thread and only
            // after every step above has finished.
            handler.post(() -> callback.onReady(context));
        }).start();
    }

    public interface ReadyCallback {
        void onReady(Context context);
    }

    /** How long ago a number of seconds is, e.g. "5 minutes ago". */
    public static String formatRelativeSeconds(long seconds) {
        long now = System.currentTimeMillis();
        // The seconds are counted back from now; for example, 300 reads as five minutes ago. A
        // negative value gives a time in the future.
        return DateUtils.getRelativeTimeSpanString(now - seconds * 1000, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" (UTC); an unreadable one is now. */
    public static Date parseServerDate(String date) {
        // A new format is built on each call. Locale.US keeps parsing independent of the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** The first letters of the first two words, upper case. */
    public static String initials(String name) {
        StringBuilder b = new StringBuilder();
        // Trimming first avoids an empty first word when the name starts with spaces. A null or
        // blank name gives "". Example: "  work  experience log" gives "WE".
        for (String word : (name == null ? "" : name.trim()).split("\\s+")) {
            // Stops adding after two letters but keeps walking the words.
            if (!word.isEmpty() && b.length() < 2) b.append(Character.toUpperCase(word.charAt(0)));
        }
        return b.toString();
    }

    /** "just now", "5 minutes ago", "3 days ago"; short gives "5m", "3d". */
    public static String timeAgo(String date, boolean brief) {
        // Minutes since the date, never below zero, so a future date counts as zero.
        long minutes = Math.max(0, (System.currentTimeMillis() - parseServerDate(date).getTime()) / 60000);
        // A month counts as 30 days and a year as 365; the first unit whose count is above zero
        // wins. Example: 2 days 5 hours is 3180 minutes. 3180/525600 and 3180/43200 are 0, and
        // 3180/1440 is 2, giving "2 days ago" or "2d".
        long[] sizes = {60 * 24 * 365, 60 * 24 * 30, 60 * 24, 60, 1};
        String[] units = {"year", "month", "day", "hour", "minute"};
        for (int i = 0; i < sizes.length; i++) {
            long n = minutes / sizes[i];
            // The plural "s" is added only when n is above 1.
            if (n > 0) return brief ? n + units[i].substring(0, 1) : n + " " + units[i] + (n > 1 ? "s" : "") + " ago";
        }
        // Reached for anything under one minute, including an unreadable date.
        return "just now";
    }

    /** The picture when there is one, otherwise the name's initials in its place. */
    public static void bindProfileImage(Picasso picasso, String url, String name, AppCompatImageView image, AppCompatTextView initials) {
        // A null or empty URL shows the initials view and hides the image. The two views are
        // always switched together, so exactly one is visible.
        if (url == null || url.isEmpty()) {
            image.setVisibility(android.view.View.GONE);
            initials.setVisibility(android.view.View.VISIBLE);
            initials.setText(initials(name));
        } else {
            initials.setVisibility(android.view.View.GONE);
            image.setVisibility(android.view.View.VISIBLE);
            // Picasso loads asynchronously, so the image view is visible before the picture
            // arrives.
            picasso.load(url).into(image);
        }
    }

    /** The criterion of an analysis key ("action" -> "Action Oriented"), or null. */
    public static options.FeedbackKeywordInfo criterionForKey(String key) {
        // Visits the key positions 0, 2, 4 and so on, and takes the name from the entry after
        // each. Example: "por" sits at 8, so its name is "POR" at 9.
        for (int i = 0; i < AppConstants.criteria.length; i += 2) {
            // equals is called on the stored key, so a null key matches nothing and gives null.
            if (AppConstants.criteria[i].equals(key)) return new options.FeedbackKeywordInfo(AppConstants.criteria[i + 1], key);
        }
        return null;
    }

    /** The analysis key of a criterion's display name, or null. */
    public static String keyForName(String name) {
        // Starts at 1 and steps by 2 over the names, returning the entry before each match. The
        // match is exact and case-sensitive.
        for (int i = 1; i < AppConstants.criteria.length; i += 2) {
            if (AppConstants.criteria[i].equals(name)) return AppConstants.criteria[i - 1];
        }
        return null;
    }

    /** 2 at or above the cutoff, 1 at or above 32, else 0 (as the home list bands a score). */
    public static int scoreLevel(int total, int cutoff) {
        // Example with cutoff 70: a total of 75 gives 2, 50 gives 1 and 20 gives 0. With a cutoff
        // at or below 32, band 1 can never occur.
        return total >= cutoff ? 2 : total >= 32 ? 1 : 0;
    }

    /**
     * Sets UTC on the format and returns it, so the field initializer stays a single expression.
     */
    private static DateFormat utc(DateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A server date shown in the local time zone, e.g. "12 Mar 2024, 4:05 PM"; unparsable text as it is. */
    public static String formatDisplayDate(String serverDate) {
        try {
            // Parses in UTC and formats in the default locale and time zone, so the shown time is
            // local. Example: 12:00 UTC shows as 5:30 PM in a zone five and a half hours ahead.
            return new SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault()).format(serverDateFormat.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
