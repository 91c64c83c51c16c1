/*
 * Builds an ObtaZoManager from six injected providers each time get is called. Five providers are
 * resolved to instances on the spot. The ShareApi provider is handed to the manager as a provider,
 * unresolved.
 */
package app.backup2;

import app.config4.ConfigManager;
import app.provider.feedback.QuaroZaApi;
import app.share.network.ShareApi;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import sdk.AccessTokenSource;

/**
 * Creates a new ObtaZoManager for each get call.
 */
public final class BackupServiceFactory implements Factory {
    /**
     * The field names do not match the types they supply, for example tracker supplies
     * ConfigManager. Go by the types when tracing which constructor argument each provider feeds.
     */
    private final Provider<Logger> logger;
    private final Provider<AccessTokenSource> helper;
    private final Provider<ObtaZoCache> cache;
    private final Provider<ShareApi> dispatcher;
    private final Provider<QuaroZaApi> repository;
    private final Provider<ConfigManager> tracker;

    public BackupServiceFactory(Provider<Logger> logger, Provider<AccessTokenSource> helper, Provider<ObtaZoCache> cache, Provider<ShareApi> dispatcher, Provider<QuaroZaApi> repository, Provider<ConfigManager> tracker) {
        this.logger = logger;
        this.helper = helper;
        this.cache = cache;
        this.dispatcher = dispatcher;
        this.repository = repository;
        this.tracker = tracker;
    }

    /**
     * If any provider throws, no ObtaZoManager is constructed, because every dependency is fetched
     * before the constructor call.
     */
    @Override
    public Object get() {
        Logger logger = this.logger.get();
        AccessTokenSource quaroZaConfig = this.helper.get();
        ObtaZoCache obtaZoCache = this.cache.get();
        // Only the provider is passed, so this call creates no ShareApi instance. When one is
        // obtained is up to ObtaZoManager.
        Provider<ShareApi> dispatcher = this.dispatcher;
        Object quaroZaApi = this.repository.get();
        return new ObtaZoManager(logger, quaroZaConfig, obtaZoCache, dispatcher, (QuaroZaApi) quaroZaApi, this.tracker.get());
    }
}
