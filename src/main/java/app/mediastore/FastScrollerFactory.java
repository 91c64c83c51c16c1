/*
 * Supplies a new MediaStoreHelper on every get() call through Dagger's Factory interface. It keeps
 * one Provider for each constructor argument and resolves all five again on each call.
 */
package app.mediastore;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FastScrollerFactory implements Factory {
    private final Provider<Logger> logger;
    private final Provider<Context> context;
    private final Provider<DataStorage> settings;
    private final Provider<StorageLocator> storage;
    private final Provider<FileIntentFactory> preferences;

    public FastScrollerFactory(Provider<Logger> provider, Provider<Context> provider2,
                               Provider<DataStorage> provider3, Provider<StorageLocator> provider4,
                               Provider<FileIntentFactory> provider5) {
        this.logger = provider;
        this.context = provider2;
        this.settings = provider3;
        this.storage = provider4;
        this.preferences = provider5;
    }

    @Override
    public Object get() {
        // The argument order must match MediaStoreHelper's constructor: Logger, Context,
        // DataStorage, StorageLocator, FileIntentFactory.
        return new MediaStoreHelper(this.logger.get(), this.context.get(), this.settings.get(), this.storage.get(), this.preferences.get());
    }
}
