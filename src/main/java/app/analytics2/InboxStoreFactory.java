/*
 * Creates a new AbTestingCampaignSaver on each get(), wrapping the AbTestingStore taken from the
 * injected provider.
 */
package app.analytics2;

public final class InboxStoreFactory implements dagger.internal.Factory
{
  private final javax.inject.Provider<AbTestingStore> provider;

  public InboxStoreFactory(javax.inject.Provider<AbTestingStore> provider)
  {
    this.provider = provider;
  }

  @Override
  public Object get()
  {
    return new AbTestingCampaignSaver(provider.get());
  }
}
