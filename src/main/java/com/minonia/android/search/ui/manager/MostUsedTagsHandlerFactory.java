package com.minonia.android.search.ui.manager;

import app.data.hint.SearchHintView;
import app.search4.CoroutineContexts;
import app.search4.SearchTagFilter;

import com.minonia.android.search.api.provider.SearchProvider;
import com.minonia.android.search.ui.models.SelectionState;
import com.minonia.android.util.Logger;

public final class MostUsedTagsHandlerFactory implements d10.d_2 {
  private final e10.a_2<SearchHintView> tagDaoProvider;

  private final e10.a_2<SearchProvider> searchProviderProvider;

  private final e10.a_2<SelectionState> searchModelProvider;

  private final e10.a_2<SearchTagFilter> resultsProvider;

  private final e10.a_2<Logger> utilProvider;

  private final e10.a_2<CoroutineContexts> cacheProvider;

  public MostUsedTagsHandlerFactory(e10.a_2<SearchHintView> tagDaoProvider,
                                    e10.a_2<SearchProvider> searchProviderProvider,
                                    e10.a_2<SelectionState> searchModelProvider,
                                    e10.a_2<SearchTagFilter> resultsProvider,
                                    e10.a_2<Logger> utilProvider,
                                    e10.a_2<CoroutineContexts> cacheProvider) {
    this.tagDaoProvider = tagDaoProvider;
    this.searchProviderProvider = searchProviderProvider;
    this.searchModelProvider = searchModelProvider;
    this.resultsProvider = resultsProvider;
    this.utilProvider = utilProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    return new MostUsedTagsHandler(
            tagDaoProvider.get(),
            searchProviderProvider.get(),
            searchModelProvider.get(),
            resultsProvider.get(),
            utilProvider.get(),
            cacheProvider.get());
  }
}
