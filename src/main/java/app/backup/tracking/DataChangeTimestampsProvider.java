/*
 * Dagger factory that builds a new DataChangeTimestamps on every get call, taking the
 * PreferenceStore from its provider at that moment; nothing is cached here.
 */
package app.backup.tracking;

import app.config.PreferenceStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataChangeTimestampsProvider implements Factory {
    private final Provider<PreferenceStore> storageProvider;

    public DataChangeTimestampsProvider(Provider<PreferenceStore> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        return new DataChangeTimestamps(storageProvider.get());
    }
}
