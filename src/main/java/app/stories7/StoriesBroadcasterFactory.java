package app.stories7;

import android.content.Context;

import broadcast.LocalBroadcastManagerProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new StoriesBroadcaster on every get(), pulling both dependencies from their providers
 * at that moment.
 */
public final class StoriesBroadcasterFactory implements d_2 {
  private final a_2<Context> contextProvider;

  private final a_2<LocalBroadcastManagerProvider> localBroadcastManagerProvider;

  public StoriesBroadcasterFactory(a_2<Context> contextProvider,
                                   a_2<LocalBroadcastManagerProvider> localBroadcastManagerProvider) {

    this.contextProvider = contextProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
  }

  @Override
    public Object get() {
    return new StoriesBroadcaster(contextProvider.get(), localBroadcastManagerProvider.get());
  }
}
