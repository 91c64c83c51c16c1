/*
 * Hands out dependencies through one shared provider, chosen by the switch id fixed at
 * construction. For ids 0 to 5, get() returns the provider's object unchanged after checking that
 * both the module and the object are non-null. Only the cast differs between those ids. Any other
 * id, 6 among them, treats the provider's object as a LocalyticsService and returns its
 * SharedPreferences. providePreferences does that same preferences lookup for callers that already
 * hold the service.
 */
package app.analytics2;

import android.content.SharedPreferences;

import java.util.Objects;

public final class InboxModuleFactory implements dagger.internal.Factory
{
  public final int switchId;
  private final InboxModule module;
  private final javax.inject.Provider<AbTestingProvider>    provider;

  public InboxModuleFactory(InboxModule inboxModule,javax.inject.Provider pushMessageDataInboxModuleLocalyticsPushService,int switchId)
  {
    this.switchId=switchId;
    // Every branch stores the same module and provider, so the id only matters in get().
    switch(switchId)
    {
      default:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
      case 1:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
      case 2:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
      case 3:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
      case 4:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
      case 5:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
      case 6:
        module=inboxModule;
        provider=pushMessageDataInboxModuleLocalyticsPushService;
        break;
    }
  }

  public static SharedPreferences providePreferences(InboxModule inboxModule, LocalyticsService container)
  {
    // Throws NullPointerException for a null module; the module is otherwise unused.
    Objects.requireNonNull(inboxModule);
    SharedPreferences preferences = container.getPreferences();
    // Null preferences throw with this message rather than reaching the caller.
    Objects.requireNonNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }

  @Override
  public Object get()
  {
    switch(switchId)
    {
      // Reached by id 6 and any id outside 0 to 5.
      default:
      {
        // Throws ClassCastException if the provider yields anything other than a
        // LocalyticsService.
        LocalyticsService container = (LocalyticsService) (Object) provider.get();
        Objects.requireNonNull(module);
        SharedPreferences preferences = container.getPreferences();
        return Objects.requireNonNull(preferences,"Cannot return null from a non-@Nullable @Provides method");
      }
      case 0:
      {
        // The provider's declared type already matches here, so no cast is needed.
        AbTestingProvider abTestingProvider = provider.get();
        Objects.requireNonNull(module);
        return Objects.requireNonNull(abTestingProvider,"Cannot return null from a non-@Nullable @Provides method");
      }
      // Ids 1 to 5 differ only in the cast; a provider of the wrong type fails at the cast before
      // the null check.
      case 1:
      {
        LifecycleSessionHandler settings = (LifecycleSessionHandler) (Object) provider.get();
        Objects.requireNonNull(module);
        return Objects.requireNonNull(settings,"Cannot return null from a non-@Nullable @Provides method");
      }
      case 2:
      {
        InboxManager inboxManager = (InboxManager) (Object) provider.get();
        Objects.requireNonNull(module);
        return Objects.requireNonNull(inboxManager,"Cannot return null from a non-@Nullable @Provides method");
      }
      case 3:
      {
        LocalyticsSessionManager session = (LocalyticsSessionManager) (Object) provider.get();
        Objects.requireNonNull(module);
        return Objects.requireNonNull(session,"Cannot return null from a non-@Nullable @Provides method");
      }
      case 4:
      {
        LocalyticsPushService pushService = (LocalyticsPushService) (Object) provider.get();
        Objects.requireNonNull(module);
        return Objects.requireNonNull(pushService,"Cannot return null from a non-@Nullable @Provides method");
      }
      case 5:
      {
        PushMessageData pushHandler = (PushMessageData) (Object) provider.get();
        Objects.requireNonNull(module);
        return Objects.requireNonNull(pushHandler,"Cannot return null from a non-@Nullable @Provides method");
      }
    }
  }
}
