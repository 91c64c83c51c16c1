/*
 * Dagger factory that, on each get(), returns a new StoryNotificationBuilderFactory holding the
 * three providers themselves.
 */
package app.stories.callbacks;

import app.account3.NotificationUpdater;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoryNotificationBuilderFactoryProvider implements Factory {
   private final Provider<NotificationUpdater> notificationPosterProvider;

   private final Provider<StoryThumbnailCallback> styleProvider;

   private final Provider<Logger> loggerProvider;

   public StoryNotificationBuilderFactoryProvider(
           Provider<NotificationUpdater> notificationPosterProvider,
           Provider<StoryThumbnailCallback> styleProvider,
           Provider<Logger> loggerProvider
   ) {
      this.notificationPosterProvider = notificationPosterProvider;
      this.styleProvider = styleProvider;
      this.loggerProvider = loggerProvider;
   }

   @Override
   public Object get() {
      Provider<NotificationUpdater> notificationPoster = notificationPosterProvider;
      Provider<StoryThumbnailCallback> style = styleProvider;
      Provider<Logger> logger = loggerProvider;
      // Providers, not their values, are handed over, so the updater, callback and logger are
      // resolved only when a builder is created, and the builder factory's own null checks apply
      // then.
      return new StoryNotificationBuilderFactory(notificationPoster, style, logger);
   }
}
