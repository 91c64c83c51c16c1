package com.bridato.syncdrive.android.ui.scanpaths;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;

import dagger.internal.Factory;

import sdk.config.ConfigAccessor;

public final class ScanPathsManager_Factory implements d_2 {

    private final e10.a_2<ConfigAccessor> fileSourceProvider;
    private final e10.a_2<ConfigurationFacade> sncManagerProvider;
    private final e10.a_2<Logger> loggerProvider;

    public ScanPathsManager_Factory(final e10.a_2<ConfigAccessor> fileSourceProvider,
            final e10.a_2<ConfigurationFacade> sncManagerProvider,
            final e10.a_2<Logger> loggerProvider) {
        this.fileSourceProvider = fileSourceProvider;
        this.sncManagerProvider = sncManagerProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new ScanPathConfig(fileSourceProvider.get(), sncManagerProvider.get(), loggerProvider.get());
    }
}
