/*
 * Builds an ExcludePathsHelper on each get() call. The constructor only stores the five providers.
 * get() resolves them all and passes the logger, ConfigManager, FileTransferController,
 * BackupPathHelper and DataStorage in the order ExcludePathsHelper's constructor takes them.
 */
package app.config4;

import app.description.list.FileTransferController;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExcludePathsHelperFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<ConfigManager> pathConfigProvider;
    private final Provider<FileTransferController> pathDataProvider;
    private final Provider<BackupPathHelper> backupPathHelperProvider;
    private final Provider<DataStorage> settingsProvider;

    public ExcludePathsHelperFactory(Provider<Logger> provider, Provider<ConfigManager> provider2, Provider<FileTransferController> provider3, Provider<BackupPathHelper> provider4, Provider<DataStorage> provider5) {
        this.utilProvider = provider;
        this.pathConfigProvider = provider2;
        this.pathDataProvider = provider3;
        this.backupPathHelperProvider = provider4;
        this.settingsProvider = provider5;
    }

    @Override
    public Object get() {
        Logger logger = this.utilProvider.get();
        ConfigManager pathConfig = this.pathConfigProvider.get();
        FileTransferController pathData = this.pathDataProvider.get();
        BackupPathHelper backupPathHelper = this.backupPathHelperProvider.get();
        DataStorage dataStorage = this.settingsProvider.get();
        // Positional call: ConfigManager must stay second and DataStorage last to match the
        // helper's parameters.
        return new ExcludePathsHelper(logger, pathConfig, pathData, backupPathHelper, dataStorage);
    }
}
