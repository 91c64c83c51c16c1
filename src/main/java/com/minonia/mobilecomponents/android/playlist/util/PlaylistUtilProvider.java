package com.minonia.mobilecomponents.android.playlist.util;

import com.minonia.android.util.Logger;

/**
 * Each get() builds a new PlaylistUtil, so callers never share an instance through this provider.
 */
public final class PlaylistUtilProvider implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;

    public PlaylistUtilProvider(e10.a_2<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new PlaylistUtil(this.loggerProvider.get());
    }
}
