/*
 * Creates a new TrashCanPresenter on each get() call from ten injected providers. Nine of the
 * providers are resolved with get() at that moment, and their instances are passed in. The
 * FeatureManager provider alone is passed through unresolved, so no FeatureManager is obtained
 * here. The constructor only stores the providers, so no dependency is built until get() runs.
 * Repeated get() calls yield distinct presenters, each holding whatever instances the nine
 * resolved providers returned for that call.
 */
package app.provider3;

import app.auth6.AuthSession;
import app.clientsync.query.VaultSyncRequesterFactory;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.ixvavio.trash.TrashCanService;
import app.network.headers2.RequestHeaderBuilder;
import app.usage.UsageTaskFactory;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

public final class ContentBrowserProvider implements Factory {
    /**
     * Each field holds a provider, not an instance, and is read only inside get().
     */
    private final javax.inject.Provider<TrashCanService> trashCanServiceProvider;
    private final javax.inject.Provider<ConfigManager> configManagerProvider;
    /**
     * This is the only one of the ten providers handed to the presenter as a provider rather than
     * resolved into an instance.
     */
    private final javax.inject.Provider<FeatureManager> featureManagerProvider;
    private final javax.inject.Provider<AuthSession> authSessionProvider;
    private final javax.inject.Provider<UsageTaskFactory> usageTaskFactoryProvider;
    private final javax.inject.Provider<Logger> loggerProvider;
    private final javax.inject.Provider<StorageUpgradeNotificationUtil> storageUpgradeNotificationUtilProvider;
    private final javax.inject.Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;
    private final javax.inject.Provider<DateAndUrlConverter> dateAndUrlConverterProvider;
    private final javax.inject.Provider<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider;

    /**
     * Parameters are stored in declaration order and must line up with the field types,
     * because the constructor call in get() relies on that order.
     */
    public ContentBrowserProvider(javax.inject.Provider<TrashCanService> trashCanServiceProvider,
                                  javax.inject.Provider<ConfigManager> configManagerProvider,
                                  javax.inject.Provider<FeatureManager> featureManagerProvider,
                                  javax.inject.Provider<AuthSession> authSessionProvider,
                                  javax.inject.Provider<UsageTaskFactory> usageTaskFactoryProvider,
                                  javax.inject.Provider<Logger> loggerProvider,
                                  javax.inject.Provider<StorageUpgradeNotificationUtil> storageUpgradeNotificationUtilProvider,
                                  javax.inject.Provider<RequestHeaderBuilder> requestHeaderBuilderProvider,
                                  javax.inject.Provider<DateAndUrlConverter> dateAndUrlConverterProvider,
                                  javax.inject.Provider<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider) {
        this.trashCanServiceProvider = trashCanServiceProvider;
        this.configManagerProvider = configManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.authSessionProvider = authSessionProvider;
        this.usageTaskFactoryProvider = usageTaskFactoryProvider;
        this.loggerProvider = loggerProvider;
        this.storageUpgradeNotificationUtilProvider = storageUpgradeNotificationUtilProvider;
        this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
        this.dateAndUrlConverterProvider = dateAndUrlConverterProvider;
        this.vaultSyncRequesterFactoryProvider = vaultSyncRequesterFactoryProvider;
    }

    /**
     * Argument order is trash service, config manager, feature manager provider, auth session,
     * usage task factory, logger, storage-upgrade util, header builder, date/URL converter, sync
     * requester factory. If any of the nine get() calls throws, the exception propagates and no
     * presenter is returned.
     */
    @Override
    public Object get() {
        // The feature manager is handed over as a provider, not as an instance
        return new TrashCanPresenter(
                trashCanServiceProvider.get(),
                configManagerProvider.get(),
                featureManagerProvider,
                authSessionProvider.get(),
                usageTaskFactoryProvider.get(),
                loggerProvider.get(),
                storageUpgradeNotificationUtilProvider.get(),
                requestHeaderBuilderProvider.get(),
                dateAndUrlConverterProvider.get(),
                vaultSyncRequesterFactoryProvider.get());
    }
}
