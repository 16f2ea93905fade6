/*
 * Stores one value under a fixed key as a String, with the serializer converting in both
 * directions. clear writes synchronously with commit, while set hands the edit to the store's
 * apply.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

/**
 * {@link Preference2} allows you to store and access a single item in SharedPreferences.
 */
public class Preference2<T> {
  private final String key;
  private final PreferenceStore store;
  private final PreferenceSerializer<T> serializer;

  public Preference2(PreferenceStore store, PreferenceSerializer<T> serializer, String key) {
    this.store = store;
    this.serializer = serializer;
    this.key = key;
  }

  @SuppressLint("CommitPrefEdits")
  public void clear() {
    store.edit().remove(key).commit();
  }

  public T get() {
    // A missing key passes null to deserialize, so the serializer decides what an absent value
    // becomes.
    final String serialized = store.get().getString(key, null);
    return serializer.deserialize(serialized);
  }

  @SuppressLint("CommitPrefEdits")
  public void set(T value) {
    final String serialized = serializer.serialize(value);

    store.apply(store.edit().putString(key, serialized));
  }
}
