/*
 * Dagger factory for SourceSelectionStoreImpl. Each get call resolves the Logger,
 * ClientSyncQueryService and PreferenceStore providers at once and passes them, with the
 * FeatureManager provider itself, into a new instance.
 */
package app.search5;

import app.clientsync.query.ClientSyncQueryService;

import app.config.PreferenceStore;

import app.config4.FeatureManager;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryDataProvider implements Factory {
    private final Provider<Logger> logger;

    private final Provider<ClientSyncQueryService> config;

    private final Provider<PreferenceStore> analytics;

    private final Provider<FeatureManager> store;

    public StoryDataProvider(Provider<Logger> logger,
                             Provider<ClientSyncQueryService> config,
                             Provider<PreferenceStore> analytics,
                             Provider<FeatureManager> store) {
        this.logger = logger;
        this.config = config;
        this.analytics = analytics;
        this.store = store;
    }

    @Override
    public Object get() {
        Logger logger = this.logger.get();
        ClientSyncQueryService config = this.config.get();
        PreferenceStore analytics = this.analytics.get();
        // The feature manager is handed over as a provider, not resolved here
        Provider<FeatureManager> store = this.store;
        // The argument order follows the types Logger, ClientSyncQueryService, PreferenceStore and
        // then the FeatureManager provider, so check by type rather than field name when editing.
        return new SourceSelectionStoreImpl(logger, config, analytics, store);
    }

}
