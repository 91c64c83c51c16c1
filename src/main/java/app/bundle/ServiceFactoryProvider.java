/*
 * Dagger factory that builds a new BundleBuilder on each get() from a ConfigManager, a
 * GroupDescriptionItemManager, a Logger and a SettingsHolder. Each dependency is taken from its
 * provider at that call. The field and parameter names do not follow the types they hold, so match
 * arguments by type.
 */
package app.bundle;

import app.config4.ConfigManager;
import app.description.GroupDescriptionItemManager;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.SettingsHolder;

public final class ServiceFactoryProvider implements Factory {
    private final Provider<ConfigManager> sessionProvider;
    private final Provider<GroupDescriptionItemManager> cacheProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<SettingsHolder> storageProvider;

    public ServiceFactoryProvider(Provider<ConfigManager> session,
                                  Provider<GroupDescriptionItemManager> fileItemCacheProvider,
                                  Provider<Logger> loggerProvider,
                                  Provider<SettingsHolder> storageProvider) {
        this.sessionProvider = session;
        this.cacheProvider = fileItemCacheProvider;
        this.loggerProvider = loggerProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public BundleBuilder get() {
        // All four providers are resolved again on every call and passed in constructor order.
        return new BundleBuilder(sessionProvider.get(), cacheProvider.get(), loggerProvider.get(), storageProvider.get());
    }
}
