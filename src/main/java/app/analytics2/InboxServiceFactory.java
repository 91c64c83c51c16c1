/*
 * Builds one of three Localytics helpers from two providers, picked by the switch id. Id 0 gives a
 * campaign manager, id 1 a push service, and any other id a session manager. The constructor
 * stores the providers the same way for every id, and the casts in get() decide what each provider
 * must supply for that id.
 */
package app.analytics2;

import android.content.Context;

import app.analytics.AppInfo;
import app.analytics.EventBatchSink;

import com.minonia.android.util.Logger;

public final class InboxServiceFactory implements dagger.internal.Factory
{
  public final int switchId;
  private final javax.inject.Provider<Logger> utilProvider;
  private final javax.inject.Provider<AppInfo> secondProvider;

  public InboxServiceFactory(javax.inject.Provider provider,javax.inject.Provider provider2,int switchId)
  {
    this.switchId=switchId;
    // Each branch is identical, so the id only affects get().
    switch(switchId)
    {
      default:
        utilProvider=provider;
        secondProvider=provider2;
        break;
      case 0:
        utilProvider=provider;
        secondProvider=provider2;
        break;
      case 1:
        utilProvider=provider;
        secondProvider=provider2;
        break;
      case 2:
        utilProvider=provider;
        secondProvider=provider2;
        break;
    }
  }

  @Override
  public Object get()
  {
    switch(switchId)
    {
      default:
        // Values other than 0 and 1 build a session manager, like case 2; the second provider must
        // supply an AppInfo.
        return new LocalyticsSessionManager(utilProvider.get(),secondProvider.get());
      case 0:
        // For id 0 the second provider must yield an EventBatchSink, or the cast throws
        // ClassCastException.
        return new LocalyticsCampaignManager(utilProvider.get(),(EventBatchSink) (Object) secondProvider.get());
      case 1:
        // For id 1 the first provider must yield a Context and the second a Logger, despite the
        // declared field types.
        return new LocalyticsPushService((Context) (Object) utilProvider.get(),(Logger) (Object) secondProvider.get());
      case 2:
        return new LocalyticsSessionManager(utilProvider.get(),secondProvider.get());
    }
  }
}
