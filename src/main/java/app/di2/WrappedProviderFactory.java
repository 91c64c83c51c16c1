package app.di2;

import dagger.internal.Factory;
import app.di.placeholder.Placeholder;
import javax.inject.Provider;

/**
 * Factory that wraps the injected Placeholder in a new TrashCanIntentProvider on every get() call.
 */
public final class WrappedProviderFactory implements Factory {
  private final Provider<Placeholder> provider;

  public WrappedProviderFactory(final Provider<Placeholder> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    // The provider is resolved lazily here, so each call may get a fresh Placeholder.
    return new TrashCanIntentProvider(provider.get());
  }
}
