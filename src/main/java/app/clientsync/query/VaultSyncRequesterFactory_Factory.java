/*
 * Builds a VaultSyncRequesterFactory and hands its three providers through unresolved, so that
 * factory fetches the manager, handler and logger each time it creates a requester.
 */
package app.clientsync.query;

import android.os.Handler;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final        class VaultSyncRequesterFactory_Factory implements Factory {
                      private final Provider<VaultSyncManager> vaultSyncManagerProvider;
                                              private final Provider<Handler> handlerProvider;
                                              private final Provider<Logger> loggerProvider;
    
    public VaultSyncRequesterFactory_Factory(
    
        Provider<VaultSyncManager> vaultSyncManagerProvider
        , Provider<Handler> handlerProvider
        , Provider<Logger> loggerProvider
    
  ) {
    
      super();
    
                                this.vaultSyncManagerProvider = vaultSyncManagerProvider;
                            this.handlerProvider = handlerProvider;
                            this.loggerProvider = loggerProvider;
                        }
    
    /**
     * Returns a new factory on every call; null providers are rejected by that factory's
     * constructor, not here.
     */
    @Override
    public Object get() {
      return new VaultSyncRequesterFactory(
    
        vaultSyncManagerProvider
        , handlerProvider
        , loggerProvider
    
      );
    }
  }
