/*
 * Declares a small key-value store for booleans, ints, longs and strings; only getLong takes a
 * caller-supplied default.
 */
package app.prefs;

public interface PrefStore {
    long getLong(String key, long defaultValue);

    boolean getBoolean(String key);
    void putBoolean(String key, boolean value);

    int getInt(String key);

    void putString(String key, String value);
    String getString(String key);

    void remove(String key);
}
