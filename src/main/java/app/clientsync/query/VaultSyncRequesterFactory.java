/*
 * Creates VaultSyncRequester objects by combining three dependencies taken from providers at each
 * call with a per-request callback and timeout. Every provider, every provided value and the
 * callback are checked for null; the timeout is passed as given.
 */
package app.clientsync.query;

import android.os.Handler;

import app.sync4.SyncCompletionListener;
import com.minonia.android.util.Logger;
import javax.inject.Provider;

public class VaultSyncRequesterFactory {
    private final Provider<VaultSyncManager> vaultSyncManagerProvider;
    private final Provider<Handler> handlerProvider;
          private final Provider<Logger> loggerProvider;

                    public VaultSyncRequesterFactory(

            Provider<VaultSyncManager> vaultSyncManagerProvider
            , Provider<Handler> handlerProvider
            , Provider<Logger> loggerProvider

    ) {
                super();

        this.vaultSyncManagerProvider = checkNotNull(vaultSyncManagerProvider, 1);

        this.handlerProvider = checkNotNull(handlerProvider, 2);

        this.loggerProvider = checkNotNull(loggerProvider, 3);

    }

    /**
     * Each call fetches values from the providers again, so whether requesters share one manager
     * depends on how the manager is bound.
     */
    public VaultSyncRequester createVaultSyncRequester(
            SyncCompletionListener callback,
            long timeoutMillis
    ) {
        return new VaultSyncRequester(
                checkNotNull(vaultSyncManagerProvider.get(), 1),
                checkNotNull(handlerProvider.get(), 2),
                checkNotNull(loggerProvider.get(), 3),
                checkNotNull(callback, 4),
                timeoutMillis
        );
    }

    /**
     * The message gives the 1-based argument position: 1 manager, 2 handler, 3 logger, 4 callback.
     */
    private static <T> T checkNotNull(T provided, int index) {
        if (provided == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + index);
        }
        return provided;
    }

}
