/*
 * Creates a new FolderQueryApiImpl on each get(), resolving both providers at that moment so each
 * instance gets whatever the providers return then.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.factory.helper.FolderItemMapper;
import app.sync4.ClientSyncRepository;

public final class FolderQueryApiImplFactory implements Factory {
    private final Provider<ClientSyncRepository> folderQueryHelperProvider;
    private final Provider<FolderItemMapper> queryFactoryProvider;

    public FolderQueryApiImplFactory(Provider<ClientSyncRepository> folderQueryHelperProvider, Provider<FolderItemMapper> queryFactoryProvider) {
        this.folderQueryHelperProvider = folderQueryHelperProvider;
        this.queryFactoryProvider = queryFactoryProvider;
    }

    @Override
    public Object get() {
        // Argument order follows the FolderQueryApiImpl constructor: repository first, mapper
        // second.
        return new FolderQueryApiImpl(folderQueryHelperProvider.get(), queryFactoryProvider.get());
    }
}
