/*
 * On each get() call, creates a new AbTestingProvider around the AbTestingStore taken from the
 * injected provider.
 */
package app.analytics2;

public final class InboxItemFactory implements dagger.internal.Factory
{
  private final javax.inject.Provider<AbTestingStore> provider;

  public InboxItemFactory(javax.inject.Provider<AbTestingStore> provider)
  {
    this.provider = provider;
  }

  @Override
  public Object get()
  {
    return new AbTestingProvider(provider.get());
  }
}
