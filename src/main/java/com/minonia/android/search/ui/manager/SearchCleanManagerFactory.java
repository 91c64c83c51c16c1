/*
 * Dagger factory that creates a new SearchCleanManagerImpl on every get(). It pairs the
 * SearchDatabase and CoroutineContexts taken from its two providers.
 */
package com.minonia.android.search.ui.manager;

import app.search4.CoroutineContexts;

import com.minonia.android.search.ui.db.SearchDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchCleanManagerFactory implements Factory {
  private final Provider<SearchDatabase> databaseProvider;

  private final Provider<CoroutineContexts> cleanDependencyProvider;

  public SearchCleanManagerFactory(Provider<SearchDatabase> databaseProvider,
                                   Provider<CoroutineContexts> cleanDependencyProvider) {
    this.databaseProvider = databaseProvider;
    this.cleanDependencyProvider = cleanDependencyProvider;
  }

  @Override
  public Object get() {
    // Both providers are read on each call, so the instances passed in follow the scope of their
    // bindings.
    return new SearchCleanManagerImpl(
            databaseProvider.get(),
            cleanDependencyProvider.get());
  }
}
