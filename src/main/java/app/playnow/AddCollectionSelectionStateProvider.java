package app.playnow;

import com.minonia.android.util.Logger;

/**
 * Creates a new AddCollectionSelectionState on each get(), resolving the logger at that time.
 */
public final class AddCollectionSelectionStateProvider implements d10.d_2
{
  private final e10.a_2<Logger> loggerProvider;

  public AddCollectionSelectionStateProvider(e10.a_2<Logger> logger)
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
