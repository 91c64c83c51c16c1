/*
 * Builds one of two objects from three injected providers. The switch id fixed at construction
 * picks which: 0 gives an AbTestingStore, and any other id gives an InboxManager. Each get() call
 * creates a new instance.
 */
package app.analytics2;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.minonia.android.util.Logger;

public final class InboxFactory implements dagger.internal.Factory
{
  public final int switchId;
  private final javax.inject.Provider<Logger> utilProvider;
  private final javax.inject.Provider<Gson> gsonProvider;
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public InboxFactory(javax.inject.Provider provider,javax.inject.Provider provider2,javax.inject.Provider provider3,int switchId)
  {
    this.switchId=switchId;
    // Every branch stores the same three providers, so the id only matters in get().
    switch(switchId)
    {
      default:
        preferencesProvider=provider;
        gsonProvider=provider2;
        utilProvider=provider3;
        break;
      case 0:
        preferencesProvider=provider;
        gsonProvider=provider2;
        utilProvider=provider3;
        break;
      case 1:
        preferencesProvider=provider;
        gsonProvider=provider2;
        utilProvider=provider3;
        break;
    }
  }

  @Override
  public Object get()
  {
    // For the InboxManager branches the three provider results are cast to Logger,
    // AbTestingCampaignSaver and LocalyticsCampaignManager in that order, so a provider of another
    // type fails with ClassCastException.
    switch(switchId)
    {
      default:
        return new InboxManager((Logger) (Object) preferencesProvider.get(),(AbTestingCampaignSaver) (Object) gsonProvider.get(),(LocalyticsCampaignManager) (Object) utilProvider.get());
      case 0:
        return new AbTestingStore(preferencesProvider.get(),gsonProvider.get(),utilProvider.get());
      case 1:
        return new InboxManager((Logger) (Object) preferencesProvider.get(),(AbTestingCampaignSaver) (Object) gsonProvider.get(),(LocalyticsCampaignManager) (Object) utilProvider.get());
    }
  }
}
