/*
 * Creates a ScanPathConfig on each get call from one value of each of three providers: a
 * ConfigAccessor, a ConfigurationFacade and a Logger. Only the providers are stored, and the raw
 * Factory type makes get return Object.
 */
package com.bridato.syncdrive.android.ui.scanpaths;

import javax.inject.Provider;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;

import dagger.internal.Factory;

import sdk.config.ConfigAccessor;

public final class ScanPathsManager_Factory implements Factory {

    private final Provider<ConfigAccessor> fileSourceProvider;
    private final Provider<ConfigurationFacade> sncManagerProvider;
    private final Provider<Logger> loggerProvider;

    public ScanPathsManager_Factory(final Provider<ConfigAccessor> fileSourceProvider,
            final Provider<ConfigurationFacade> sncManagerProvider,
            final Provider<Logger> loggerProvider) {
        this.fileSourceProvider = fileSourceProvider;
        this.sncManagerProvider = sncManagerProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // The argument order matches the order in which the constructor received the providers.
        return new ScanPathConfig(fileSourceProvider.get(), sncManagerProvider.get(), loggerProvider.get());
    }
}
