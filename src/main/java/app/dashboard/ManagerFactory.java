/*
 * Wires a SelveTroHelper for dependency injection; the constructor only stores the providers, and
 * get() passes the resolved Logger, VaultSyncRequesterFactory, ShareHandler and AnalyticsTracker
 * in that order, matching the helper's constructor.
 */
package app.dashboard;

import app.clientsync.query.VaultSyncRequesterFactory;
import app.shared.contracts.ShareHandler;
import app.analytics.AnalyticsTracker;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a SelveTroHelper from four providers, each resolved once per get().
 */
public final class ManagerFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    /**
     * Supplies the VaultSyncRequesterFactory passed second to the helper.
     */
    private final Provider<VaultSyncRequesterFactory> repositoryProvider;

    /**
     * Supplies the ShareHandler passed third.
     */
    private final Provider<ShareHandler> mapperProvider;

    /**
     * Supplies the AnalyticsTracker passed last; DashboardFactory resolves the same type from its
     * own provider.
     */
    private final Provider<AnalyticsTracker> appConfigProvider;

    public ManagerFactory(Provider<Logger> loggerProvider,
            Provider<VaultSyncRequesterFactory> repositoryProvider, Provider<ShareHandler> mapperProvider,
            Provider<AnalyticsTracker> appConfigProvider) {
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
