/*
 * Dagger factory that builds a new ShareModelImpl on each get() call, passing the Logger fetched
 * from its single provider.
 */
package com.minonia.android.share.sdk.model;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareModelHelperFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    public ShareModelHelperFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        return new ShareModelImpl(this.loggerProvider.get());
    }
}
