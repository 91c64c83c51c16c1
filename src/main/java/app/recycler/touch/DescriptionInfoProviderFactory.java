/*
 * Dagger factory that builds a new DescriptionInfoProvider on each get call, taking the context
 * from its provider at that moment rather than at construction.
 */
package app.recycler.touch;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DescriptionInfoProviderFactory implements Factory {
  private final Provider<Context> contextProvider;

  public DescriptionInfoProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return new DescriptionInfoProvider(contextProvider.get());
  }
}
