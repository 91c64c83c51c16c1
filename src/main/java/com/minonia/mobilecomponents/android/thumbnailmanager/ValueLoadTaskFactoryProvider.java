package com.minonia.mobilecomponents.android.thumbnailmanager;

/**
 * Builds a new ValueLoadTaskFactory on every get() call. The providers are stored without null
 * checks; the factory constructor checks them.
 */
public final class ValueLoadTaskFactoryProvider implements d10.d_2 {
  private final e10.a_2<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider;

  private final e10.a_2<LocalThumbnailsFactory> thumbnailsFactoryProvider;

  private final e10.a_2<com.minonia.android.util.Logger> loggerProvider;

  public ValueLoadTaskFactoryProvider(
      e10.a_2<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider,
      e10.a_2<LocalThumbnailsFactory> thumbnailsFactoryProvider,
      e10.a_2<com.minonia.android.util.Logger> loggerProvider) {
    this.threadUtilsProvider = threadUtilsProvider;
    this.thumbnailsFactoryProvider = thumbnailsFactoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Object get() {
    return new ValueLoadTaskFactory(threadUtilsProvider, thumbnailsFactoryProvider, loggerProvider);
  }
}
