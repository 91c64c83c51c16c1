/*
 * Dagger factory in which the id chooses which of three objects get() builds from the one wrapped
 * provider.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

import javax.inject.Provider;

import platform.PlatformService;

import com.minonia.android.util.Logger;

public final class ProviderFactory implements Factory {
    public final int id;
    private final Provider provider;

    public ProviderFactory(Provider provider, int id) {
        this.id = id;
        this.provider = provider;
    }

    // Builds the object selected by id from the wrapped provider's value.
    @Override
    public Object get() {
        // The provider must give the type this id expects: LoggingUtils for 0, PlatformService for
        // 1, Logger for any other id; a wrong type fails with ClassCastException.
        switch (id) {
            case 0:
                return new LoggingUtilsClient((LoggingUtils) provider.get());
            case 1:
                return new PlatformServiceClient((PlatformService) provider.get());
            default:
                return new LoggingUtils((Logger) provider.get());
        }
    }
}
