/*
 * Dagger factory for RestoreScannerManager. Each get() resolves nine providers at that moment,
 * including those for the RestoreComponentFactory and RestoreViewFactory defined alongside, and
 * returns a new manager. The FeatureManager provider is passed as a Provider, so the manager
 * receives it unresolved.
 */
package app.restore3;

import app.account3.NotificationCenter;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.clientsync.query.VaultSyncManager;
import app.factory.sync.MessageSyncController;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.features.restore.RestoreScannerManager;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestoreScannerManagerFactory implements Factory {
    private final Provider<RestoreComponentFactory> restoreSetProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<NotificationCenter> dataProvider;
    private final Provider<ConfigManager> accountInfoProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<VaultSyncManager> scannerSupportProvider;
    private final Provider<PreferenceManager2> taskFactoryProvider;
    private final Provider<RestoreViewFactory> dialogFactoryProvider;
    private final Provider<MessageSyncController> mediaStoreProvider;
    private final Provider<FeatureManager> configProvider;

    /**
     * Nothing is checked for null here. A null provider other than configProvider fails with
     * NullPointerException only when get() calls it, while a null configProvider is passed on as
     * it is.
     */
    public RestoreScannerManagerFactory(Provider<RestoreComponentFactory> restoreSetProvider,
                                        Provider<PreferenceStore> preferencesProvider, Provider<NotificationCenter> dataProvider,
                                        Provider<ConfigManager> accountInfoProvider,
                                        Provider<Logger> loggerProvider, Provider<VaultSyncManager> scannerSupportProvider,
                                        Provider<PreferenceManager2> taskFactoryProvider, Provider<RestoreViewFactory> dialogFactoryProvider,
                                        Provider<MessageSyncController> mediaStoreProvider, Provider<FeatureManager> configProvider) {
        this.restoreSetProvider = restoreSetProvider;
        this.preferencesProvider = preferencesProvider;
        this.dataProvider = dataProvider;
        this.accountInfoProvider = accountInfoProvider;
        this.loggerProvider = loggerProvider;
        this.scannerSupportProvider = scannerSupportProvider;
        this.taskFactoryProvider = taskFactoryProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.mediaStoreProvider = mediaStoreProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Argument order follows the RestoreScannerManager constructor: restore-component factory,
        // preferences, notification center, config, logger, vault sync, preference manager, view
        // factory, message sync, then the unresolved feature-flag provider.
        return new RestoreScannerManager(this.restoreSetProvider.get(), this.preferencesProvider.get(), this.dataProvider.get(),
                this.accountInfoProvider.get(), this.loggerProvider.get(), this.scannerSupportProvider.get(),
                this.taskFactoryProvider.get(), this.dialogFactoryProvider.get(), this.mediaStoreProvider.get(),
                this.configProvider);
    }
}
