/*
 * Key-value contract for storing, reading and removing session booleans and strings by key.
 */
package app.session;

public interface SessionStore {
  void putBoolean(String key, boolean value);

  void putString(String key, String value);

  void remove(String key);

  Boolean getBoolean(String key, boolean defaultValue);

  String getString(String key, String defaultValue);
}
