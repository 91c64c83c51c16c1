package app.search5;

import app.clientsync.query.ClientSyncQueryService;

import app.config.PreferenceStore;

import app.config4.FeatureManager;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Logger, query service and preference store are resolved once per get call.
 */
public final class StoryDataProvider implements d_2 {
    private final a_2<Logger> logger;

    private final a_2<ClientSyncQueryService> config;

    private final a_2<PreferenceStore> analytics;

    /**
     * The field names do not match their types; this one holds the feature manager provider.
     */
    private final a_2<FeatureManager> store;

    public StoryDataProvider(a_2<Logger> logger,
                             a_2<ClientSyncQueryService> config,
                             a_2<PreferenceStore> analytics,
                             a_2<FeatureManager> store) {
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
        a_2<FeatureManager> store = this.store;
        // Passing the provider, not the instance, lets the store resolve the feature manager later
        // or repeatedly.
        return new SourceSelectionStoreImpl(logger, config, analytics, store);
    }

}
