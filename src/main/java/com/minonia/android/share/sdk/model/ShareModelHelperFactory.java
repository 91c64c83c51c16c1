package com.minonia.android.share.sdk.model;

import com.minonia.android.util.Logger;

/**
 * Despite the factory name, get() produces a ShareModelImpl built from the logger provider.
 */
public final class ShareModelHelperFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;

    public ShareModelHelperFactory(e10.a_2<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        return new ShareModelImpl(this.loggerProvider.get());
    }
}
