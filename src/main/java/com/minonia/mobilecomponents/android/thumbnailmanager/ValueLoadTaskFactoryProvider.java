/*
 * Dagger-style factory that supplies a ValueLoadTaskFactory. It keeps the three providers and
 * passes them through unresolved, so no dependency is fetched until ValueLoadTaskFactory.create
 * runs.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ValueLoadTaskFactoryProvider implements Factory {
  private final Provider<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider;

  private final Provider<LocalThumbnailsFactory> thumbnailsFactoryProvider;

  private final Provider<com.minonia.android.util.Logger> loggerProvider;

  public ValueLoadTaskFactoryProvider(
      Provider<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider,
      Provider<LocalThumbnailsFactory> thumbnailsFactoryProvider,
      Provider<com.minonia.android.util.Logger> loggerProvider) {
    this.threadUtilsProvider = threadUtilsProvider;
    this.thumbnailsFactoryProvider = thumbnailsFactoryProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Builds a new ValueLoadTaskFactory on each call; a null provider fails at that point inside the
   * factory's constructor check.
   */
  @Override
  public Object get() {
    return new ValueLoadTaskFactory(threadUtilsProvider, thumbnailsFactoryProvider, loggerProvider);
  }
}
