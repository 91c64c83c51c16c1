package app.search4;

import com.minonia.android.search.ui.models.SelectionState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Resolves the SelectionState provider on every get, so each SearchTagFilter receives whatever
 * that provider returns at that moment.
 */
public final class ModelProvider implements d_2<SearchTagFilter> {
  private final a_2<SelectionState> modelProvider;

  public ModelProvider(a_2<SelectionState> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchTagFilter get() {
    return new SearchTagFilter(modelProvider.get());
  }
}
