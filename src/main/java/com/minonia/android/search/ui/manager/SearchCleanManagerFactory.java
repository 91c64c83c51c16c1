package com.minonia.android.search.ui.manager;

import app.search4.CoroutineContexts;

import com.minonia.android.search.ui.db.SearchDatabase;

public final class SearchCleanManagerFactory implements d10.d_2 {
  private final e10.a_2<SearchDatabase> databaseProvider;

  private final e10.a_2<CoroutineContexts> cleanDependencyProvider;

  public SearchCleanManagerFactory(e10.a_2<SearchDatabase> databaseProvider,
                                   e10.a_2<CoroutineContexts> cleanDependencyProvider) {
    this.databaseProvider = databaseProvider;
    this.cleanDependencyProvider = cleanDependencyProvider;
  }

  @Override
  public Object get() {
    return new SearchCleanManagerImpl(
            databaseProvider.get(),
            cleanDependencyProvider.get());
  }
}
