/*
 * Fills the two package-visible fields of the stories broadcast receiver from Dagger providers.
 * Each injectMembers call pulls a value from both providers and hands them to the static setters.
 * Those setters can also be called directly to set one field at a time.
 */
package com.minonia.android.features.stories.notification;

import com.minonia.android.util.Logger;

import app.stories.callbacks.StoryNotificationController;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StoriesNotificationBroadCastMembersInjector implements MembersInjector<StoriesNotificationBroadCast> {
  private final Provider<Logger> loggerProvider;
  private final Provider<StoryNotificationController> storiesManagerProvider;

  public StoriesNotificationBroadCastMembersInjector(Provider<Logger> loggerProvider, Provider<StoryNotificationController> storiesManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.storiesManagerProvider = storiesManagerProvider;
  }

  @Override
  public void injectMembers(StoriesNotificationBroadCast instance) {
    // Each provider's get is called on every injection, so whether receivers share one instance
    // depends on how that provider is scoped.
    injectLogger(instance, loggerProvider.get());
    injectStoriesManager(instance, storiesManagerProvider.get());
  }

  public static void injectLogger(StoriesNotificationBroadCast instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectStoriesManager(StoriesNotificationBroadCast instance,
      StoryNotificationController storiesManager) {
    instance.storiesManager = storiesManager;
  }
}
