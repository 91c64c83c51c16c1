package app.analytics2;

public final class InboxStoreFactory implements factory.Factory
{
  private final providers.Provider<AbTestingStore> provider;

  public InboxStoreFactory(providers.Provider<AbTestingStore> provider)
  {
    this.provider = provider;
  }

  @Override
  public Object get()
  {
    // Each call builds a new saver around the current store.
    return new AbTestingCampaignSaver(provider.get());
  }
}
