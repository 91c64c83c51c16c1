/*
 * Dagger factory that, on each get call, pulls a Logger and a MemoryConfig from its providers and
 * builds a new DescriptionContainerCache from them, so nothing is shared between calls.
 */
package app.adapters.factory;

import com.minonia.android.util.Logger;

import app.config4.MemoryConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DescriptionContainerCacheFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<MemoryConfig> limitsProvider;

    public DescriptionContainerCacheFactory(Provider<Logger> loggerProvider, Provider<MemoryConfig> limitsProvider) {
        this.loggerProvider = loggerProvider;
        this.limitsProvider = limitsProvider;
    }

    @Override
    public Object get() {
        Logger logger = this.loggerProvider.get();
        MemoryConfig limits = this.limitsProvider.get();
        return new DescriptionContainerCache(logger, limits);
    }
}
