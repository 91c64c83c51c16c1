/*
 * Dagger factory that, on every get() call, takes a fresh Placeholder from its provider and wraps
 * it in a new HowToBackUpNavigator; nothing is cached between calls.
 */
package app.settings.backuphelp;

import app.di.placeholder.Placeholder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DismissedStoryNotificationHandlerFactory implements Factory {
   private final Provider<Placeholder> localyticsProvider;

   public DismissedStoryNotificationHandlerFactory(Provider<Placeholder> placeholderProvider) {
      this.localyticsProvider = placeholderProvider;
   }

   @Override
   public Object get() {
      Placeholder placeholder = localyticsProvider.get();
      return new  app.settings.backuphelp.HowToBackUpNavigator(placeholder);
   }
}
