/*
 * Dagger factory that builds a MostUsedTagsHandler from six injected providers. Each get() call
 * asks every provider for a value and passes the values to the constructor in a fixed order, so
 * every request yields a new handler. Whether the dependencies themselves are shared depends on
 * how the providers are bound.
 */
package com.minonia.android.search.ui.manager;

import app.data.hint.SearchHintView;
import app.search4.CoroutineContexts;
import app.search4.SearchTagFilter;

import com.minonia.android.search.api.provider.SearchProvider;
import com.minonia.android.search.ui.models.SelectionState;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MostUsedTagsHandlerFactory implements Factory {
  private final Provider<SearchHintView> tagDaoProvider;

  private final Provider<SearchProvider> searchProviderProvider;

  private final Provider<SelectionState> searchModelProvider;

  /**
   * Supplies the SearchTagFilter, passed fourth to the handler.
   */
  private final Provider<SearchTagFilter> resultsProvider;

  /**
   * Supplies the Logger, passed fifth.
   */
  private final Provider<Logger> utilProvider;

  /**
   * Supplies the CoroutineContexts, passed last.
   */
  private final Provider<CoroutineContexts> cacheProvider;

  public MostUsedTagsHandlerFactory(Provider<SearchHintView> tagDaoProvider,
                                    Provider<SearchProvider> searchProviderProvider,
                                    Provider<SelectionState> searchModelProvider,
                                    Provider<SearchTagFilter> resultsProvider,
                                    Provider<Logger> utilProvider,
                                    Provider<CoroutineContexts> cacheProvider) {
    this.tagDaoProvider = tagDaoProvider;
    this.searchProviderProvider = searchProviderProvider;
    this.searchModelProvider = searchModelProvider;
    this.resultsProvider = resultsProvider;
    this.utilProvider = utilProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // Argument order must follow the MostUsedTagsHandler constructor: hint view, search provider,
    // selection state, tag filter, logger, coroutine contexts.
    return new MostUsedTagsHandler(
            tagDaoProvider.get(),
            searchProviderProvider.get(),
            searchModelProvider.get(),
            resultsProvider.get(),
            utilProvider.get(),
            cacheProvider.get());
  }
}
