/*
 * Stores app preferences in one private Android SharedPreferences file, named by a string
 * resource. Writes go through an editor with apply(), which updates the in-memory map at once and
 * saves to disk in the background. Writes and contains reject a null key up front, and putString
 * also rejects a null value. Reads and remove pass their key straight to SharedPreferences. A
 * missing key reads back as false, 0, "" or the caller's default, so a stored false, 0 or ""
 * cannot be told apart from an absent key without contains.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilelia.resume.R;

import java.util.Objects;

public class SharedPrefStore implements PrefStore {

    private SharedPreferences prefs;

    /**
     * The file name comes from R.string.preference, so every instance built from the same context
     * shares one file.
     */
    public SharedPrefStore(Context context) {
        prefs = context.getSharedPreferences(context.getString(R.string.preference), Context.MODE_PRIVATE);
    }

    /**
     * Throws NullPointerException on a null key. Writes and contains check this; reads and remove
     * do not.
     */
    public void requireKey(String key) {
        Objects.requireNonNull(key);
    }

    /**
     * Used only by putString, so a null string value fails before the editor is opened.
     */
    public void requireValue(String value) {
        Objects.requireNonNull(value);
    }

    public boolean contains(String key) {
        requireKey(key);
        return prefs.contains(key);
    }

    /**
     * Removes every key in this preferences file, not only keys written through this class.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    /**
     * Unlike getString, the caller chooses what a missing key returns, and that value may be null.
     */
    public String getStringOrDefault(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public void putInt(String key, int value) {
        requireKey(key);
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        requireKey(key);
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        requireKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    @Override
    public int getInt(String key) {
        // A missing key reads as 0.
        return prefs.getInt(key, 0);
    }

    @Override
    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key) {
        // A missing key reads as an empty string, the same as a stored empty value.
        return prefs.getString(key, "");
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
