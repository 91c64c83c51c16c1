package app.di2;

import dagger.internal.Factory;
import app.evdalix.ActivityIntentFactory;
import javax.inject.Provider;

/**
 * Factory that wraps the injected ActivityIntentFactory in a new TrashCanIntentProvider on every get() call.
 */
public final class WrappedProviderFactory implements Factory {
  private final Provider<ActivityIntentFactory> provider;

  public WrappedProviderFactory(final Provider<ActivityIntentFactory> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    // The provider is resolved lazily here, so each call may get a fresh ActivityIntentFactory.
    return new TrashCanIntentProvider(provider.get());
  }
}
