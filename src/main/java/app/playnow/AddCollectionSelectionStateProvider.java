/*
 * Dagger factory that builds a new AddCollectionSelectionState on each get() call, fetching the
 * logger from its provider at that moment.
 */
package app.playnow;

import com.minonia.android.util.Logger;

public final class AddCollectionSelectionStateProvider implements dagger.internal.Factory
{
  private final javax.inject.Provider<Logger> loggerProvider;

  public AddCollectionSelectionStateProvider(javax.inject.Provider<Logger> logger)
  {
    this.loggerProvider = logger;
  }

  @Override
  public Object get()
  {
    Logger logger = loggerProvider.get();
    return new AddCollectionSelectionState(logger);
  }
}
