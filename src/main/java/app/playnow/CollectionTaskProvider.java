package app.playnow;

import app.adapters.factory.PagingMechanismFactory;
import app.config4.ConfigManager;
import app.di.placeholder.Placeholder;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

/**
 * Builds an AddCollectionToPlayNowTaskFactory from ten providers supplied by the injection graph.
 * The four PagingMechanismFactory providers share a type, so they are told apart only by their
 * position in the constructor.
 */
public final class CollectionTaskProvider implements d10.d_2
{
  private final e10.a_2<Logger> logger;
  private final e10.a_2<PlayNowDatabase> modelUtil;
  private final e10.a_2<PagingMechanismFactory> listProvider;
  private final e10.a_2<ToastHelper> queryProvider;
  private final e10.a_2<PlayNowTaskState> listenerProvider;
  private final e10.a_2<ConfigManager> configProvider;
  private final e10.a_2<ServiceHelper> serviceHelperProvider;
  private final e10.a_2<Placeholder> descriptionProvider;
  private final e10.a_2<PagingMechanismFactory> cacheProvider;
  private final e10.a_2<PagingMechanismFactory> pagingProvider;

  /**
   * Argument order must match the field order; swapping two providers of the same type still
   * compiles but hands the factory the wrong dependency.
   */
  public CollectionTaskProvider(e10.a_2<Logger> logger, e10.a_2<PlayNowDatabase> modelUtil,
                                e10.a_2<PagingMechanismFactory> listProvider, e10.a_2<ToastHelper> queryProvider,
                                e10.a_2<PlayNowTaskState> listenerProvider, e10.a_2<ConfigManager> configProvider,
                                e10.a_2<ServiceHelper> serviceHelperProvider, e10.a_2<Placeholder> descriptionProvider,
                                e10.a_2<PagingMechanismFactory> cacheProvider, e10.a_2<PagingMechanismFactory> pagingProvider)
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
    // Passes the providers themselves, not resolved values, so nothing is created here and every
    // call returns a new factory.
    return new AddCollectionToPlayNowTaskFactory(this.logger, modelUtil, listProvider, queryProvider, listenerProvider, configProvider,
                                                 serviceHelperProvider, descriptionProvider, cacheProvider, pagingProvider);
  }
}
