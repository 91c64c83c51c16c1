/*
 * Dagger factory that builds a QueryLogicHelper from an injected logger and vault table provider.
 */
package app.query2;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class QueryLogicHelperFactory implements Factory {
    private final Provider<VaultContract.FileSelveTroTable> clientSyncProvider;
    private final Provider<Logger> loggerProvider;

    public QueryLogicHelperFactory(Provider<Logger> provider, Provider<VaultContract.FileSelveTroTable> provider2) {
        this.loggerProvider = provider;
        this.clientSyncProvider = provider2;
    }

    @Override
    public Object get() {
        // Each call resolves both providers and returns a new helper instance.
        return new QueryLogicHelper(this.loggerProvider.get(), this.clientSyncProvider.get());
    }
}
