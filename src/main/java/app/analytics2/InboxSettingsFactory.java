package app.analytics2;

import com.minonia.android.util.Logger;

public final class InboxSettingsFactory implements factory.Factory
{
  private final providers.Provider<Logger> logger;

  public InboxSettingsFactory(providers.Provider<Logger> logger)
  {
    this.logger = logger;
  }

  @Override
  public Object get()
  {
    // Each call builds a new handler with the current logger.
    return new LifecycleSessionHandler(logger.get());
  }
}
