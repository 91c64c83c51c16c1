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

/**
 * Builds a TrashCanPresenter from ten providers. Every get() call creates a new presenter and
 * pulls each dependency fresh, so nothing is cached between calls.
 */
public final class ContentBrowserProvider implements d_2 {
    private final e10.a_2<TrashCanService> trashCanServiceProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;
    private final e10.a_2<AuthSession> authSessionProvider;
    private final e10.a_2<UsageTaskFactory> usageTaskFactoryProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<StorageUpgradeNotificationUtil> storageUpgradeNotificationUtilProvider;
    private final e10.a_2<RequestHeaderBuilder> requestHeaderBuilderProvider;
    private final e10.a_2<DateAndUrlConverter> dateAndUrlConverterProvider;
    private final e10.a_2<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider;

    /**
     * Parameters are stored in declaration order. p1 to p10 must line up with the field types,
     * because the constructor call in get() relies on that order.
     */
    public ContentBrowserProvider(e10.a_2<TrashCanService> p1,
                                  e10.a_2<ConfigManager> p2,
                                  e10.a_2<FeatureManager> p3,
                                  e10.a_2<AuthSession> p4,
                                  e10.a_2<UsageTaskFactory> p5,
                                  e10.a_2<Logger> p6,
                                  e10.a_2<StorageUpgradeNotificationUtil> p7,
                                  e10.a_2<RequestHeaderBuilder> p8,
                                  e10.a_2<DateAndUrlConverter> p9,
                                  e10.a_2<VaultSyncRequesterFactory> p10) {
        this.trashCanServiceProvider = p1;
        this.configManagerProvider = p2;
        this.featureManagerProvider = p3;
        this.authSessionProvider = p4;
        this.usageTaskFactoryProvider = p5;
        this.loggerProvider = p6;
        this.storageUpgradeNotificationUtilProvider = p7;
        this.requestHeaderBuilderProvider = p8;
        this.dateAndUrlConverterProvider = p9;
        this.vaultSyncRequesterFactoryProvider = p10;
    }

    /**
     * Nine dependencies are resolved at call time. The feature manager provider is passed through
     * unresolved, so the presenter decides when to read it.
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
