/*
 * Implements PreferenceStore over a SharedPreferences file named storeName, opened once in the
 * constructor. apply commits asynchronously and always returns true, because Editor.apply reports
 * no outcome.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link SharedPreferenceStore} is a {@link PreferenceStore} implementation.
 */
public class SharedPreferenceStore implements PreferenceStore {

  private final SharedPreferences preferences;

  public SharedPreferenceStore(Context context, String storeName) {
    if (context == null) {
      throw new IllegalArgumentException("Context must not be null");
    }

    // MODE_PRIVATE limits the file to the calling app.
    preferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
  }

  @Override
  public SharedPreferences.Editor edit() {
    return preferences.edit();
  }

  @Override
  public boolean apply(SharedPreferences.Editor editor) {
    editor.apply();
    return true;
  }

  @Override
  public SharedPreferences get() {
    return preferences;
  }
}
