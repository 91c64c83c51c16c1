package app.backup.tracking;

import app.config.PreferenceStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DataChangeTimestamps on every get, using the current store.
 */
public final class DataChangeTimestampsProvider implements d_2 {
    private final a_2<PreferenceStore> storageProvider;

    public DataChangeTimestampsProvider(a_2<PreferenceStore> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        return new DataChangeTimestamps(storageProvider.get());
    }
}
