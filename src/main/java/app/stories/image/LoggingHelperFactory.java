/*
 * Builds a new LoggingHelper on each get() call, resolving the PreferenceManager2 and Logger
 * providers every time, so the factory keeps only providers and no built instance.
 */
package app.stories.image;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoggingHelperFactory implements Factory {

  private final Provider<PreferenceManager2> preferenceStoreProvider;

  private final Provider<Logger> loggerProvider;

  public LoggingHelperFactory(
      final Provider<PreferenceManager2> preferenceStoreProvider,
      final Provider<Logger> loggerProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Object get() {
    // Order matches the LoggingHelper constructor: preference store first, then logger.
    return new LoggingHelper(
      preferenceStoreProvider.get(), loggerProvider.get());
  }
}
