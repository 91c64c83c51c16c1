/*
 * Builds a new SearchTagFilter on every get, resolving the SelectionState from the injected
 * provider at call time rather than at construction.
 */
package app.search4;

import com.minonia.android.search.ui.models.SelectionState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModelProvider implements Factory<SearchTagFilter> {
  private final Provider<SelectionState> modelProvider;

  public ModelProvider(Provider<SelectionState> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchTagFilter get() {
    return new SearchTagFilter(modelProvider.get());
  }
}
