/*
 * Dagger factory that creates a new StoriesBroadcaster on each get() call, taking the Context and
 * the broadcast manager from their providers at call time.
 */
package app.stories7;

import android.content.Context;

import broadcast.LocalBroadcastManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoriesBroadcasterFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  public StoriesBroadcasterFactory(Provider<Context> contextProvider,
                                   Provider<LocalBroadcastManager> localBroadcastManagerProvider) {

    this.contextProvider = contextProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
  }

  /**
   * The raw Factory type returns Object, so callers must cast it.
   */
  @Override
    public Object get() {
    return new StoriesBroadcaster(contextProvider.get(), localBroadcastManagerProvider.get());
  }
}
