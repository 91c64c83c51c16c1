/*
 * Dagger factory for AuthHelperImpl. It holds one javax.inject Provider per constructor
 * dependency, and on each get() it resolves all of them and builds a new instance. Nothing is
 * cached here, so whether the built object is shared depends on the component that calls get().
 */
package app.auth3;

import app.clientsync.query.VaultSyncManager;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.auth6.AtpAuthHelper;
import app.config4.ConfigManager;
import app.config5.SelectionController;
import app.contacts.sync.SyncController;
import app.device.LocalFileDao;
import app.di.placeholder.Marker;
import app.offline.OfflineModeManager;
import app.usage.UsageTaskFactory;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AppVersionUpdater;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.util.Logger;

import text.TextUtils2;

import auth.AuthRequestSender;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() returns Object and callers cast the result.
 */
public final class AuthHelperImplFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AtpAuthHelper> credentialStoreProvider;

    private final Provider<AuthenticationStorage> userProfileProvider;

    private final Provider<TextUtils2> accountConfigProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<SyncController> dataClassManagerProvider;

    /**
     * Supplies the AppInfo whose version code isOfflineReady compares with the saved client-config
     * version.
     */
    private final Provider<AppInfo> appVersionProvider;

    /**
     * Supplies the sender that authenticateUser2 uses for its single posted request.
     */
    private final Provider<AuthRequestSender> authRequestSenderProvider;

    private final Provider<ConfigManager> appSettingsProvider;

    /**
     * Supplies the SelectionController that initAuth queries for WiFi and Cellular, and registers
     * with when neither id is present.
     */
    private final Provider<SelectionController> networkManagerProvider;

    /**
     * Supplies the preference manager holding the backup and general preferences that
     * storeAuthCredentials reads and edits.
     */
    private final Provider<PreferenceManager2> preferenceManagerProvider;

    /**
     * Supplies the DataStorage whose carrier, file-config and Evda rel paths isOfflineReady checks
     * on disk.
     */
    private final Provider<DataStorage> pathProviderProvider;

    private final Provider<Marker> fileSystemAccessProvider;

    private final Provider<OfflineModeManager> syncTaskManagerProvider;

    /**
     * Supplies the factory whose created task notifyAuthSucceed executes.
     */
    private final Provider<UsageTaskFactory> usageTaskFactoryProvider;

    private final Provider<VaultSyncManager> connectivityMonitorProvider;

    /**
     * Supplies the listener that notifyAuthSucceed informs after a successful login.
     */
    private final Provider<AuthenticationCallback> authListenerProvider;

    private final Provider<LocalFileDao> mediaSettingsProvider;

    private final Provider<LocalMediaManager> localMediaManagerProvider;

    private final Provider<LocalDocumentsHandler> mediaDescriptionSourceProvider;

    /**
     * Supplies the AppVersionUpdater whose saveAppVersion call opens every initAuth.
     */
    private final Provider<AppVersionUpdater> authGateProvider;

    /**
     * Only stores the providers; none of them is called until get().
     */
    public AuthHelperImplFactory(Provider<Logger> loggerProvider, Provider<Context> contextProvider,
            Provider<AtpAuthHelper> credentialStoreProvider,
            Provider<AuthenticationStorage> userProfileProvider, Provider<TextUtils2> accountConfigProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<SyncController> dataClassManagerProvider,
            Provider<AppInfo> appVersionProvider, Provider<AuthRequestSender> authRequestSenderProvider,
            Provider<ConfigManager> appSettingsProvider,
            Provider<SelectionController> networkManagerProvider,
            Provider<PreferenceManager2> preferenceManagerProvider,
            Provider<DataStorage> pathProviderProvider, Provider<Marker> fileSystemAccessProvider,
            Provider<OfflineModeManager> syncTaskManagerProvider,
            Provider<UsageTaskFactory> usageTaskFactoryProvider,
            Provider<VaultSyncManager> connectivityMonitorProvider,
            Provider<AuthenticationCallback> authListenerProvider,
            Provider<LocalFileDao> mediaSettingsProvider,
            Provider<LocalMediaManager> localMediaManagerProvider,
            Provider<LocalDocumentsHandler> mediaDescriptionSourceProvider,
            Provider<AppVersionUpdater> authGateProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.credentialStoreProvider = credentialStoreProvider;
        this.userProfileProvider = userProfileProvider;
        this.accountConfigProvider = accountConfigProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.dataClassManagerProvider = dataClassManagerProvider;
        this.appVersionProvider = appVersionProvider;
        this.authRequestSenderProvider = authRequestSenderProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.pathProviderProvider = pathProviderProvider;
        this.fileSystemAccessProvider = fileSystemAccessProvider;
        this.syncTaskManagerProvider = syncTaskManagerProvider;
        this.usageTaskFactoryProvider = usageTaskFactoryProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.authListenerProvider = authListenerProvider;
        this.mediaSettingsProvider = mediaSettingsProvider;
        this.localMediaManagerProvider = localMediaManagerProvider;
        this.mediaDescriptionSourceProvider = mediaDescriptionSourceProvider;
        this.authGateProvider = authGateProvider;
    }

    @Override
    public Object get() {
        // Each call resolves every provider again and passes 22 values in AuthHelperImpl's
        // parameter order. All 22 types are distinct, so a swapped argument fails to compile
        // rather than wiring the wrong dependency.
        return new AuthHelperImpl(this.loggerProvider.get(), this.contextProvider.get(),
                this.credentialStoreProvider.get(), this.userProfileProvider.get(),
                this.accountConfigProvider.get(), this.analyticsTrackerProvider.get(),
                this.dataClassManagerProvider.get(), this.appVersionProvider.get(),
                this.authRequestSenderProvider.get(), this.appSettingsProvider.get(),
                this.networkManagerProvider.get(), this.preferenceManagerProvider.get(),
                this.pathProviderProvider.get(), this.fileSystemAccessProvider.get(),
                this.syncTaskManagerProvider.get(), this.usageTaskFactoryProvider.get(),
                this.connectivityMonitorProvider.get(), this.authListenerProvider.get(),
                this.mediaSettingsProvider.get(), this.localMediaManagerProvider.get(),
                this.mediaDescriptionSourceProvider.get(), this.authGateProvider.get());
    }
}
