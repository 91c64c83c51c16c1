/*
 * Supplies an UploadEligibilityChecker. get builds a new checker on each call from the Logger,
 * ClientSyncManagerFactory and ExcludeFolderFilter providers, resolving each one at that moment.
 */
package com.minonia.android.features.localcontent.upload;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.exclude.ExcludeFolderFilter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadProcessorFactory implements Factory {
    private final Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
    private final Provider<ExcludeFolderFilter> excludeFolderFilterProvider;
    private final Provider<Logger> loggerProvider;

    /**
     * Arguments map by position: the first is the Logger, the second the ClientSyncManagerFactory
     * and the third the ExcludeFolderFilter.
     */
    public UploadProcessorFactory(Provider<Logger> provider, Provider<ClientSyncManagerFactory> provider2, Provider<ExcludeFolderFilter> provider3) {
        this.loggerProvider = provider;
        this.clientSyncManagerFactoryProvider = provider2;
        this.excludeFolderFilterProvider = provider3;
    }

    @Override
    public Object get() {
        return new UploadEligibilityChecker(this.loggerProvider.get(), this.clientSyncManagerFactoryProvider.get(), this.excludeFolderFilterProvider.get());
    }
}
