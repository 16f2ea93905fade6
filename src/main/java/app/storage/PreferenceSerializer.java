package app.storage;

/**
 * This class transforms objects into Strings so that we can store the object in SharedPreferences.
 */
public interface PreferenceSerializer<T> {

  /**
   * Turns a stored String back into an object.
   */
  T deserialize(String data);

  /**
   * Turns an object into a String for storage.
   */
  String serialize(T object);
}
