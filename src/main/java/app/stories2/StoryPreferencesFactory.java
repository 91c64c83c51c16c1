package app.stories2;

import android.content.Context;

/**
 * Builds a new SharedPreferencesStore on each get(). All instances share the same underlying
 * preferences file.
 */
public final class StoryPreferencesFactory implements factories.Factory {
   private final providers.Provider<Context> contextProvider;

   public StoryPreferencesFactory(providers.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public Object get() {
      return new SharedPreferencesStore(this.contextProvider.get());
   }
}
