/*
 * Dagger factory that builds a new RepositoryQueryController on each get(). It resolves the
 * configuration, preferences, logger, page-size resolver and executor providers right away, once
 * per call. The repository provider is handed over unresolved, so the controller looks up a
 * RepositoryProvider on every container build. The argument order in get() has to match the
 * controller constructor, which takes preferences second and the repositories provider third.
 */
package app.description.list;

import dagger.internal.Factory;
import javax.inject.Provider;
import search.query.QueryMapperContract;
import app.config4.ConfigManager;
import app.dv.repo.RepositoryProvider;
import com.minonia.android.util.Logger;
import app.query.PageSizeResolver;
import app.lazy.ModelHolder;

public final class RepositoryQueryControllerFactory implements Factory {
  private final Provider<QueryMapperContract> configProvider;

  private final Provider<ConfigManager> preferencesProvider;

  private final Provider<RepositoryProvider> repositoriesProvider;

  private final Provider<Logger> utilProvider;

  private final Provider<PageSizeResolver> dataProvider;

  private final Provider<ModelHolder> executorProvider;

  public RepositoryQueryControllerFactory(Provider<QueryMapperContract> configProvider,
      Provider<ConfigManager> preferencesProvider,
      Provider<RepositoryProvider> repositoriesProvider, Provider<Logger> utilProvider,
      Provider<PageSizeResolver> dataProvider, Provider<ModelHolder> executorProvider) {
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoriesProvider = repositoriesProvider;
    this.utilProvider = utilProvider;
    this.dataProvider = dataProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public RepositoryQueryController get() {
    // repositoriesProvider is passed without calling get(), because the controller's constructor
    // takes a Provider for that argument.
    return new RepositoryQueryController(configProvider.get(), preferencesProvider.get(), repositoriesProvider, utilProvider.get(), dataProvider.get(), executorProvider.get());
  }
}
