/*
 * Creates ValueLoadTask instances, combining the three injected dependencies with the four values
 * the caller passes. Each create call pulls fresh values from the providers, so provider scoping
 * decides what tasks share. Null checks name the failing argument by its position in the
 * ValueLoadTask constructor (1 threadUtils through 7 cacheDir); fileStore (4) and request (6) are
 * passed on without a check.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import java.util.Set;
import javax.inject.Provider;

public final class ValueLoadTaskFactory {
  private final  Provider<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider;

  private final  Provider<LocalThumbnailsFactory> thumbnailsFactoryProvider;

  private final  Provider<com.minonia.android.util.Logger> loggerProvider;

  public ValueLoadTaskFactory(
       Provider<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider,
       Provider<LocalThumbnailsFactory> thumbnailsFactoryProvider,
       Provider<com.minonia.android.util.Logger> loggerProvider) {
    this.threadUtilsProvider = checkNotNull(threadUtilsProvider, 1);
    this.thumbnailsFactoryProvider = checkNotNull(thumbnailsFactoryProvider, 2);
    this.loggerProvider = checkNotNull(loggerProvider, 3);
  }

  /**
   * Throws NullPointerException with the argument's position in the message, for example "Argument
   * index: 7" for a null cacheDir; otherwise returns the value unchanged.
   */
  private static <T> T checkNotNull(T provided, int index) {
    if (provided == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + index);
    }
    return provided;
  }

  /**
   * Providers are resolved in constructor order, so a null logger fails with index 3 only after
   * indexes 1 and 2 have been resolved.
   */
  public ValueLoadTask create(
      ThumbnailLocalFileDao fileStore,
      Set<ThumbnailCacheManagerImpl.BaseRequest> activeRequests,
      ThumbnailCacheManagerImpl.BaseRequest request,
      String cacheDir) {
    com.minonia.mockable.java.lang.ThreadUtils threadUtils = checkNotNull(threadUtilsProvider.get(), 1);
    LocalThumbnailsFactory thumbnailsFactory = checkNotNull(thumbnailsFactoryProvider.get(), 2);
    com.minonia.android.util.Logger logger = checkNotNull(loggerProvider.get(), 3);
    return new ValueLoadTask(
        threadUtils,
        thumbnailsFactory,
        logger,
        fileStore,
        checkNotNull(activeRequests, 5),
        request,
        checkNotNull(cacheDir, 7));
  }
}
