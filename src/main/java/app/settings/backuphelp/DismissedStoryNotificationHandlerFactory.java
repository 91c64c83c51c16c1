package app.settings.backuphelp;

import app.network4.Placeholder;
import d10.Factory;
import e10.Provider;

/**
 * Factory that resolves the injected provider on each get call and wraps the result in a new
 * HowToBackUpNavigator, so every call yields a fresh instance.
 */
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
