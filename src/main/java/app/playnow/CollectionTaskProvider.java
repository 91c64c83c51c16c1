/*
 * Dagger factory that keeps ten injected providers and, on each get() call, passes them unresolved
 * to a new AddCollectionToPlayNowTaskFactory. Providers are passed as they are; none is resolved
 * in this class. The factory decides when each value is fetched.
 */
package app.playnow;

import app.adapters.factory.PagingMechanismFactory;
import app.config4.ConfigManager;
import app.network4.MusicIntentFactory;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

public final class CollectionTaskProvider implements dagger.internal.Factory
{
  private final javax.inject.Provider<Logger> logger;
  private final javax.inject.Provider<PlayNowDatabase> modelUtil;
  /**
   * listProvider, cacheProvider and pagingProvider all supply PagingMechanismFactory. They are
   * told apart only by their position in the constructor and in the call below, so swapping them
   * compiles silently.
   */
  private final javax.inject.Provider<PagingMechanismFactory> listProvider;
  /**
   * Despite its name, this supplies a ToastHelper.
   */
  private final javax.inject.Provider<ToastHelper> queryProvider;
  /**
   * Supplies the PlayNowTaskState, not a listener.
   */
  private final javax.inject.Provider<PlayNowTaskState> listenerProvider;
  private final javax.inject.Provider<ConfigManager> configProvider;
  private final javax.inject.Provider<ServiceHelper> serviceHelperProvider;
  /**
   * Supplies a MusicIntentFactory.
   */
  private final javax.inject.Provider<MusicIntentFactory> descriptionProvider;
  private final javax.inject.Provider<PagingMechanismFactory> cacheProvider;
  private final javax.inject.Provider<PagingMechanismFactory> pagingProvider;

  public CollectionTaskProvider(javax.inject.Provider<Logger> logger, javax.inject.Provider<PlayNowDatabase> modelUtil,
                                javax.inject.Provider<PagingMechanismFactory> listProvider, javax.inject.Provider<ToastHelper> queryProvider,
                                javax.inject.Provider<PlayNowTaskState> listenerProvider, javax.inject.Provider<ConfigManager> configProvider,
                                javax.inject.Provider<ServiceHelper> serviceHelperProvider, javax.inject.Provider<MusicIntentFactory> descriptionProvider,
                                javax.inject.Provider<PagingMechanismFactory> cacheProvider, javax.inject.Provider<PagingMechanismFactory> pagingProvider)
  {
    this.logger = logger;
    this.modelUtil = modelUtil;
    this.listProvider = listProvider;
    this.queryProvider = queryProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
    this.serviceHelperProvider = serviceHelperProvider;
    this.descriptionProvider = descriptionProvider;
    this.cacheProvider = cacheProvider;
    this.pagingProvider = pagingProvider;
  }

  @Override
  public Object get()
  {
    // Argument order must match the AddCollectionToPlayNowTaskFactory constructor parameter for
    // parameter, because several arguments share a type.
    return new AddCollectionToPlayNowTaskFactory(this.logger, modelUtil, listProvider, queryProvider, listenerProvider, configProvider,
                                                 serviceHelperProvider, descriptionProvider, cacheProvider, pagingProvider);
  }
}
