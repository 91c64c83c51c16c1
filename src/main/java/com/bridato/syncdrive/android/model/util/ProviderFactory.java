package com.bridato.syncdrive.android.model.util;

import platform.PlatformService;

import com.minonia.android.util.Logger;

/**
 * Id 0 gives LoggingUtilsClient, id 1 gives PlatformServiceClient, and any other id gives
 * LoggingUtils.
 */
public final class ProviderFactory implements d10.d_2 {
    public final int id;
    private final e10.a_2 provider;

    public ProviderFactory(e10.a_2 provider, int id) {
        this.id = id;
        this.provider = provider;
    }

    // Builds the object selected by id from the wrapped provider's value.
    @Override
    public Object get() {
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
