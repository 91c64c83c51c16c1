/*
 * Dagger factory that creates a new StoriesFormatter from the current Resources on each get()
 * call.
 */
package app.stories7;

import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoriesFormatterFactory implements Factory {
  private final Provider<Resources> resourcesProvider;

  public StoriesFormatterFactory(Provider<Resources> resourcesProvider) {

    this.resourcesProvider = resourcesProvider;
  }

  @Override
    public Object get() {
    return new StoriesFormatter(resourcesProvider.get());
  }
}
