package app.analytics2;

public final class InboxItemFactory implements factory.Factory
{
  private final providers.Provider<AbTestingStore> provider;

  public InboxItemFactory(providers.Provider<AbTestingStore> provider)
  {
    this.provider = provider;
  }

  @Override
  public Object get()
  {
    // Each call builds a new provider around the current store.
    return new AbTestingProvider(provider.get());
  }
}
