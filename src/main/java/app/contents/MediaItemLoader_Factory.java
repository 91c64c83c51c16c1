/*
 * Dagger factory that returns a new DataHelper on each get call, resolving the SyncServiceChecker
 * and LoadInfoListener providers at that moment. The checker is passed first, matching
 * DataHelper's constructor order.
 */
package app.contents;

import app.sync4.SyncServiceChecker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaItemLoader_Factory implements Factory {
    private final Provider<DataHelper.LoadInfoListener> listenerProvider;
    private final Provider<SyncServiceChecker> storageProvider;

    public MediaItemLoader_Factory(Provider<SyncServiceChecker> provider, Provider<DataHelper.LoadInfoListener> provider2) {
        storageProvider = provider;
        listenerProvider = provider2;
    }

    @Override
    public DataHelper get() {
        return new DataHelper(storageProvider.get(), listenerProvider.get());
    }
}
