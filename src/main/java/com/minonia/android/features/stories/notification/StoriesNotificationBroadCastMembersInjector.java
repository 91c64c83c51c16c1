package com.minonia.android.features.stories.notification;

import com.minonia.android.util.Logger;

import app.stories.callbacks.StoryNotificationController;
import dagger.MembersInjector;

public final class StoriesNotificationBroadCastMembersInjector implements MembersInjector<StoriesNotificationBroadCast> {
  /**
   * Field injection keeps the receiver's no-argument constructor, which Android needs to
   * instantiate it.
   */
  public static void injectLogger(StoriesNotificationBroadCast instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Fields are package-private so this injector, in the same package, can assign them.
   */
  public static void injectStoriesManager(StoriesNotificationBroadCast instance,
      StoryNotificationController storiesManager) {
    instance.storiesManager = storiesManager;
  }
}
