package app.restore4;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.features.restore.RestoreScannerManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.restore.RestoreTaskFactory;

import app.account3.NotificationCenter;
import app.config4.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AutoRestoreService on each get call from the injected providers.
 */
public final class RestoreServiceFactory implements d_2 {

    private final a_2<Logger> logger;
    private final a_2<Context> context;
    private final a_2<FeatureManager> configuration;
    private final a_2<PreferenceManager2> preferences;
    private final a_2<NotificationCenter> eventHelper;
    private final a_2<NabUtil> nabUtil;
    private final a_2<DownloadDescriptionItemHolder> transport;
    private final a_2<MessageLooperThread> userPreferences;
    private final a_2<RestoreScannerManager> scannerManager;
    private final a_2<BackupController> syncState;
    private final a_2<RestoreTaskFactory> restoreHelper;

    public RestoreServiceFactory(a_2<Logger> logger, a_2<Context> context, a_2<FeatureManager> configuration, a_2<PreferenceManager2> preferences, a_2<NotificationCenter> eventHelper, a_2<NabUtil> nabUtil, a_2<DownloadDescriptionItemHolder> transport, a_2<MessageLooperThread> userPreferences, a_2<RestoreScannerManager> scannerManager, a_2<BackupController> syncState, a_2<RestoreTaskFactory> restoreHelper) {
        this.logger = logger;
        this.context = context;
        this.configuration = configuration;
        this.preferences = preferences;
        this.eventHelper = eventHelper;
        this.nabUtil = nabUtil;
        this.transport = transport;
        this.userPreferences = userPreferences;
        this.scannerManager = scannerManager;
        this.syncState = syncState;
        this.restoreHelper = restoreHelper;
    }

    /**
     * Every dependency is resolved eagerly here except the FeatureManager provider, which is
     * handed on unresolved.
     */
    @Override
    public Object get() {
        Logger logger = this.logger.get();
        Context context = this.context.get();
        // Passed as the provider itself, so the service resolves the FeatureManager only when it
        // asks for it.
        a_2<FeatureManager> configuration = this.configuration;
        Object preferenceManager = this.preferences.get();
        Object notificationCenter = this.eventHelper.get();
        Object nabUtil = this.nabUtil.get();
        Object descriptionItemHolder = this.transport.get();
        MessageLooperThread messageLooperThread = this.userPreferences.get();
        RestoreScannerManager restoreScannerManager = this.scannerManager.get();
        BackupController backupController = this.syncState.get();
        Object restoreTaskFactory = this.restoreHelper.get();
        // The casts must match the constructor's parameter types, because these values were held
        // as Object.
        return new AutoRestoreService(logger, context, configuration, (PreferenceManager2) preferenceManager, (NotificationCenter) notificationCenter, (NabUtil) nabUtil, (DownloadDescriptionItemHolder) descriptionItemHolder, messageLooperThread, restoreScannerManager, backupController, (RestoreTaskFactory) restoreTaskFactory);
    }
}
