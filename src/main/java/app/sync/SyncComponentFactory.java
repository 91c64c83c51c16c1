/*
 * Dagger factory that builds a new SyncSettingsAdapter each time get() is called, resolving all
 * six injected providers at that moment and passing their values straight to the adapter's
 * constructor.
 */
package app.sync;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.features.refinepaths.MediaNewFolderHandler;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncComponentFactory implements Factory {
    /**
     * Each field yields what its declared type says, in this order: Logger, ConfigManager,
     * SyncState, DataStorage, BackupController, MediaNewFolderHandler.
     */
    private final Provider<Logger> contextProvider;
    private final Provider<ConfigManager> loggerProvider;
    private final Provider<SyncState> refinePathsProvider;
    private final Provider<DataStorage> settingsProvider;
    private final Provider<BackupController> syncProvider;
    private final Provider<MediaNewFolderHandler> tracker;

    public SyncComponentFactory(Provider<Logger> provider, Provider<ConfigManager> provider2, Provider<SyncState> provider3, Provider<DataStorage> provider4, Provider<BackupController> provider5, Provider<MediaNewFolderHandler> provider6) {
        this.contextProvider = provider;
        this.loggerProvider = provider2;
        this.refinePathsProvider = provider3;
        this.settingsProvider = provider4;
        this.syncProvider = provider5;
        this.tracker = provider6;
    }

    @Override
    public Object get() {
        // Values reach SyncSettingsAdapter in constructor-parameter order, with Logger first and
        // MediaNewFolderHandler last, so fields, parameters and arguments must be reordered
        // together.
        return new SyncSettingsAdapter(contextProvider.get(), loggerProvider.get(), refinePathsProvider.get(), settingsProvider.get(), syncProvider.get(), tracker.get());
    }
}
