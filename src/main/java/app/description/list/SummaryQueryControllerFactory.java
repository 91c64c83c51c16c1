/*
 * Dagger factory that builds a new SummaryQueryController on each get(). It resolves the
 * configuration, logger, executor, item mapper and page-size resolver once per call. The
 * FolderQueryFactory provider is passed through unresolved, so the controller looks up a fresh
 * FolderQueryFactory on every container build. The order of arguments in get() follows the
 * controller constructor: config, logger, executor, folder provider, mapper, then page-size
 * resolver.
 */
package app.description.list;

import dagger.internal.Factory;
import javax.inject.Provider;
import search.query.QueryMapperContract;
import com.minonia.android.util.Logger;
import app.lazy.ModelHolder;
import app.dv.repo.FolderQueryFactory;
import app.description.RemoteDescriptionFactory;
import app.query.PageSizeResolver;

public final class SummaryQueryControllerFactory implements Factory {
  private final Provider<QueryMapperContract> configProvider;

  private final Provider<Logger> utilProvider;

  private final Provider<ModelHolder> executorProvider;

  private final Provider<FolderQueryFactory> summaryProvider;

  private final Provider<RemoteDescriptionFactory> itemMapperProvider;

  private final Provider<PageSizeResolver> dataProvider;

  public SummaryQueryControllerFactory(Provider<QueryMapperContract> configProvider,
      Provider<Logger> utilProvider, Provider<ModelHolder> executorProvider,
      Provider<FolderQueryFactory> summaryProvider,
      Provider<RemoteDescriptionFactory> itemMapperProvider,
      Provider<PageSizeResolver> dataProvider) {
    this.configProvider = configProvider;
    this.utilProvider = utilProvider;
    this.executorProvider = executorProvider;
    this.summaryProvider = summaryProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public SummaryQueryController get() {
    return new SummaryQueryController(configProvider.get(), utilProvider.get(), executorProvider.get(), summaryProvider, itemMapperProvider.get(), dataProvider.get());
  }
}
