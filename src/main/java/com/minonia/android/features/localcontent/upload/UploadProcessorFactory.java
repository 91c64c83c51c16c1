package com.minonia.android.features.localcontent.upload;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.exclude.ExcludeFolderFilter;

/**
 * Factory that builds an UploadEligibilityChecker from three providers, resolving each one per
 * call.
 */
public final class UploadProcessorFactory implements d10.d_2 {
    private final e10.a_2<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
    private final e10.a_2<ExcludeFolderFilter> excludeFolderFilterProvider;
    private final e10.a_2<Logger> loggerProvider;

    public UploadProcessorFactory(e10.a_2<Logger> provider, e10.a_2<ClientSyncManagerFactory> provider2, e10.a_2<ExcludeFolderFilter> provider3) {
        this.loggerProvider = provider;
        this.clientSyncManagerFactoryProvider = provider2;
        this.excludeFolderFilterProvider = provider3;
    }

    @Override
    public Object get() {
        // Argument order is logger, sync manager factory, then folder filter.
        return new UploadEligibilityChecker(this.loggerProvider.get(), this.clientSyncManagerFactoryProvider.get(), this.excludeFolderFilterProvider.get());
    }
}
