package app.backup2;

import app.provider.feedback.QuaroZaApi;
import app.share.network.ShareApi;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new ObtaZoManager for each get call.
 */
public final class BackupServiceFactory implements d_2 {
    private final a_2<Logger> logger;
    private final a_2<QuaroZaConfig> helper;
    private final a_2<ObtaZoCache> cache;
    private final a_2<ShareApi> dispatcher;
    private final a_2<QuaroZaApi> repository;
    private final a_2<ActivityRuntimeState> tracker;

    public BackupServiceFactory(a_2<Logger> logger, a_2<QuaroZaConfig> helper, a_2<ObtaZoCache> cache, a_2<ShareApi> dispatcher, a_2<QuaroZaApi> repository, a_2<ActivityRuntimeState> tracker) {
        this.logger = logger;
        this.helper = helper;
        this.cache = cache;
        this.dispatcher = dispatcher;
        this.repository = repository;
        this.tracker = tracker;
    }

    @Override
    public Object get() {
        Logger logger = this.logger.get();
        QuaroZaConfig quaroZaConfig = this.helper.get();
        ObtaZoCache obtaZoCache = this.cache.get();
        // The ShareApi provider is passed through unresolved, so the manager resolves ShareApi
        // itself at use time.
        a_2<ShareApi> dispatcher = this.dispatcher;
        Object quaroZaApi = this.repository.get();
        return new ObtaZoManager(logger, quaroZaConfig, obtaZoCache, dispatcher, (QuaroZaApi) quaroZaApi, this.tracker.get());
    }
}
