package app.stories2;

import android.content.Context;

/**
 * Builds a new SharedPreferencesStore on each get(). All instances share the same underlying
 * preferences file.
 */
public final class StoryPreferencesFactory implements dagger.internal.Factory {
   private final javax.inject.Provider<Context> contextProvider;

   public StoryPreferencesFactory(javax.inject.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public Object get() {
      return new SharedPreferencesStore(this.contextProvider.get());
   }
}
