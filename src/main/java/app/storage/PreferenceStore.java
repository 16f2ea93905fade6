package app.storage;

import android.content.SharedPreferences;

/**
 * Abstraction over a {@link android.content.SharedPreferences} instance.
 */
public interface PreferenceStore {
  SharedPreferences.Editor edit();

  /**
   * Writes the editor's pending changes. The result tells whether the store accepted them.
   */
  boolean apply(SharedPreferences.Editor editor);

  SharedPreferences get();
}
