/*
 * A Dagger factory that builds a new PlaylistUtil on every get(), resolving the logger at that
 * moment.
 */
package com.minonia.mobilecomponents.android.playlist.util;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PlaylistUtilProvider implements Factory {
    private final Provider<Logger> loggerProvider;

    public PlaylistUtilProvider(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    /**
     * Returns Object because Factory is used raw. The logger is fetched per call, not at
     * construction.
     */
    @Override
    public Object get() {
        return new PlaylistUtil(this.loggerProvider.get());
    }
}
