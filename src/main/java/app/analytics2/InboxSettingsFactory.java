/*
 * Creates a new LifecycleSessionHandler on each get(), passing it the logger obtained from the
 * injected provider at that moment.
 */
package app.analytics2;

import com.minonia.android.util.Logger;

public final class InboxSettingsFactory implements dagger.internal.Factory
{
  private final javax.inject.Provider<Logger> logger;

  public InboxSettingsFactory(javax.inject.Provider<Logger> logger)
  {
    this.logger = logger;
  }

  @Override
  public Object get()
  {
    return new LifecycleSessionHandler(logger.get());
  }
}
