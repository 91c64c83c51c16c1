package app.dashboard;

import app.clientsync.query.VaultSyncRequesterFactory;
import app.shared.contracts.ShareHandler;
import app.analytics.AnalyticsTracker;

import com.minonia.android.util.Logger;

/**
 * Builds a SelveTroHelper from four providers, each resolved once per get().
 */
public final class ManagerFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<VaultSyncRequesterFactory> repositoryProvider;

    private final e10.a_2<ShareHandler> mapperProvider;

    private final e10.a_2<AnalyticsTracker> appConfigProvider;

    public ManagerFactory(e10.a_2<Logger> loggerProvider,
            e10.a_2<VaultSyncRequesterFactory> repositoryProvider, e10.a_2<ShareHandler> mapperProvider,
            e10.a_2<AnalyticsTracker> appConfigProvider) {
        this.loggerProvider = loggerProvider;
        this.repositoryProvider = repositoryProvider;
        this.mapperProvider = mapperProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        VaultSyncRequesterFactory repository = repositoryProvider.get();
        ShareHandler mapper = mapperProvider.get();
        AnalyticsTracker appConfig = appConfigProvider.get();
        return new SelveTroHelper(logger, repository,
                mapper, appConfig);
    }
}
