/*
 * Builds a new AppStorage on each get() call from four providers, resolving every provider again
 * each time.
 */
package storage;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStorageFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * This provider feeds the third constructor argument, caching, and the logging provider feeds
     * the fourth. Swapping the two fields still compiles but inverts the flags.
     */
    private final Provider<Boolean> cacheEnabledProvider;

    private final Provider<Boolean> loggingEnabledProvider;

    public AppStorageFactory(Provider<Context> contextProvider,
                             Provider<Logger> loggerProvider,
                             Provider<Boolean> cacheEnabledProvider,
                             Provider<Boolean> loggingEnabledProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.cacheEnabledProvider = cacheEnabledProvider;
        this.loggingEnabledProvider = loggingEnabledProvider;
    }

    @Override
    public Object get() {
        // Each Boolean is auto-unboxed to boolean here, so a provider that returns null throws
        // NullPointerException.
        return new AppStorage(
                contextProvider.get(),
                loggerProvider.get(),
                cacheEnabledProvider.get(),
                loggingEnabledProvider.get()
        );
    }
}
