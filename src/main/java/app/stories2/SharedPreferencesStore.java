/*
 * Implements PreferenceStore on one private SharedPreferences file named story_preference, looked
 * up through the Context on every read and write. Each write opens its own editor and finishes
 * with apply(). Later reads therefore see the value at once, while the disk write happens in the
 * background.
 */
package app.stories2;

import android.content.Context;
import android.content.SharedPreferences;

import app.sync.api.PreferenceStore;

public class SharedPreferencesStore implements PreferenceStore {
   private final Context context;

   public SharedPreferencesStore(Context context) {
      this.context = context;
   }

   /**
    * The preferences are fetched on every call, not cached.
    */
   private SharedPreferences preferences() {
      return this.context.getSharedPreferences("story_preference", Context.MODE_PRIVATE);
   }

   @Override
   public void putString(String key, String value) {
      SharedPreferences.Editor editor = this.preferences().edit();
      editor.putString(key, value);
      editor.apply();
   }

   @Override
   public void putBoolean(String key, boolean value) {
      SharedPreferences.Editor editor = this.preferences().edit();
      editor.putBoolean(key, value);
      editor.apply();
   }

   @Override
   public void remove(String key) {
      SharedPreferences.Editor editor = this.preferences().edit();
      editor.remove(key);
      editor.apply();
   }

   @Override
   public void putLong(String key, long value) {
      SharedPreferences.Editor editor = this.preferences().edit();
      editor.putLong(key, value);
      editor.apply();
   }

   @Override
   public void putInt(String key, int value) {
      SharedPreferences.Editor editor = this.preferences().edit();
      editor.putInt(key, value);
      editor.apply();
   }

   @Override
   public boolean getBoolean(String key) {
      // A missing key reads as false; booleans take no default from the caller.
      return this.preferences().getBoolean(key, false);
   }

   @Override
   public int getInt(String key, int defaultValue) {
      // Like the other typed getters, this throws ClassCastException from SharedPreferences if the
      // key was stored with another type, for example by putLong.
      return this.preferences().getInt(key, defaultValue);
   }

   @Override
   public String getValue(String key) {
      // Returns null when the key is absent or has been removed.
      return this.preferences().getString(key, null);
   }

   @Override
   public long getLong(String key, long defaultValue) {
      return this.preferences().getLong(key, defaultValue);
   }
}
