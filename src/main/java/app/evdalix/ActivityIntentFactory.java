/*
 * Creates WelbeVikModel instances for a given Intent. The two providers are null-checked when the
 * factory is built, and the values they return are null-checked on every create() call. A null
 * anywhere raises NullPointerException naming the argument index.
 */
package app.evdalix;

import android.content.Intent;
import android.content.res.Resources;

import app.input.ServiceProvider;
import javax.inject.Provider;

/**
 * Builds a WelbeVikModel per intent, resolving both dependencies from their providers at
 * creation time rather than at construction.
 */
public final class ActivityIntentFactory {
  private final Provider<Resources> resourcesProvider;

  private final Provider<ServiceProvider> repositoryProvider;

  public ActivityIntentFactory(
      Provider<Resources> resourcesProvider, Provider<ServiceProvider> repositoryProvider) {
    checkNotNull(resourcesProvider, 1);
    this.resourcesProvider = resourcesProvider;
    checkNotNull(repositoryProvider, 2);
    this.repositoryProvider = repositoryProvider;
  }

  public WelbeVikModel create(Intent intent) {
    Resources resources = resourcesProvider.get();
    checkNotNull(resources, 2);
    ServiceProvider repository = repositoryProvider.get();
    checkNotNull(repository, 3);
    return new WelbeVikModel(intent, resources, repository);
  }

  /**
   * Returns its argument unchanged so checks can be inlined; the index only appears in the
   * exception message to tell which value was null.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
