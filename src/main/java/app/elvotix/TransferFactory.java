package app.elvotix;

import d10.d_2;

import e10.a_2;

/**
 * Wraps the helper from the provider in a new PrivateFolderUsageProvider on each get().
 */
public final class TransferFactory implements d_2 {
    private final a_2<PrivateRepositoryHelper> sourceProvider;

    public TransferFactory(a_2<PrivateRepositoryHelper> privateSyncHelperProvider){
        this.sourceProvider = privateSyncHelperProvider;
    }

    @Override
    public Object get() {
        return new PrivateFolderUsageProvider(sourceProvider.get());
    }
}
