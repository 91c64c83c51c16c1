/*
 * Dagger factory that resolves a PrivateRepositoryHelper on each get() and wraps it in a new
 * PrivateFolderUsageProvider.
 */
package app.elvotix;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferFactory implements Factory {
    private final Provider<PrivateRepositoryHelper> sourceProvider;

    public TransferFactory(Provider<PrivateRepositoryHelper> privateSyncHelperProvider){
        this.sourceProvider = privateSyncHelperProvider;
    }

    @Override
    public Object get() {
        return new PrivateFolderUsageProvider(sourceProvider.get());
    }
}
