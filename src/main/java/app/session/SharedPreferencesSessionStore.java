/*
 * Implements SessionStore on the private SharedPreferences file "system_session". Each write opens
 * an editor, makes one change and commits it with apply, which updates memory at once and writes
 * to disk in the background. Reads go straight to the preferences and return the given default
 * when the key is missing.
 */
package app.session;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SharedPreferencesSessionStore implements SessionStore {
  private SharedPreferences preferences;

  public SharedPreferencesSessionStore(Context context) {
    this.preferences = context.getSharedPreferences("system_session", Context.MODE_PRIVATE);
  }

  @Override
  public void putString(String key, String value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putString(key, value);
    editor.apply();
  }

  @Override
  public void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  @Override
  public void remove(String key) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.remove(key);
    editor.apply();
  }

  @Override
  public Boolean getBoolean(String key, boolean defaultValue) {
    // The primitive result is boxed, so this never returns null.
    return this.preferences.getBoolean(key, defaultValue);
  }

  @Override
  public String getString(String key, String defaultValue) {
    return this.preferences.getString(key, defaultValue);
  }
}
