/*
 * Builds a new AutoRestoreService on each get from eleven injected providers. Ten are resolved to
 * instances in field order, and the FeatureManager provider is passed on unresolved.
 */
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

public final class RestoreServiceFactory implements Factory {

    /**
     * Several field names do not describe what they supply: userPreferences yields
     * MessageLooperThread, syncState yields BackupController, and transport yields
     * DownloadDescriptionItemHolder. The constructor argument order decides which provider feeds
     * which AutoRestoreService parameter.
     */
    private final Provider<Logger> logger;
    private final Provider<Context> context;
    private final Provider<FeatureManager> configuration;
    private final Provider<PreferenceManager2> preferences;
    private final Provider<NotificationCenter> eventHelper;
    private final Provider<NabUtil> nabUtil;
    private final Provider<DownloadDescriptionItemHolder> transport;
    private final Provider<MessageLooperThread> userPreferences;
    private final Provider<RestoreScannerManager> scannerManager;
    private final Provider<BackupController> syncState;
    private final Provider<RestoreTaskFactory> restoreHelper;

    public RestoreServiceFactory(Provider<Logger> logger, Provider<Context> context, Provider<FeatureManager> configuration, Provider<PreferenceManager2> preferences, Provider<NotificationCenter> eventHelper, Provider<NabUtil> nabUtil, Provider<DownloadDescriptionItemHolder> transport, Provider<MessageLooperThread> userPreferences, Provider<RestoreScannerManager> scannerManager, Provider<BackupController> syncState, Provider<RestoreTaskFactory> restoreHelper) {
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
     * Each dependency is fetched before construction, so an exception from any provider aborts the
     * call before an AutoRestoreService exists. Repeated calls yield separate services, and with
     * unscoped bindings each one may also get its own dependency instances.
     */
    @Override
    public Object get() {
        Logger logger = this.logger.get();
        Context context = this.context.get();
        // Passed as a provider, so this call creates no FeatureManager; when one is obtained is
        // left to AutoRestoreService.
        Provider<FeatureManager> configuration = this.configuration;
        // Several results are held as Object and cast back at construction. The providers are
        // typed, so the casts restore the same declared types.
        Object preferenceManager = this.preferences.get();
        Object notificationCenter = this.eventHelper.get();
        Object nabUtil = this.nabUtil.get();
        Object descriptionItemHolder = this.transport.get();
        MessageLooperThread messageLooperThread = this.userPreferences.get();
        RestoreScannerManager restoreScannerManager = this.scannerManager.get();
        BackupController backupController = this.syncState.get();
        Object restoreTaskFactory = this.restoreHelper.get();
        // The argument order must match AutoRestoreService's constructor. The distinct parameter
        // types make a swapped pair fail to compile rather than miswire silently.
        return new AutoRestoreService(logger, context, configuration, (PreferenceManager2) preferenceManager, (NotificationCenter) notificationCenter, (NabUtil) nabUtil, (DownloadDescriptionItemHolder) descriptionItemHolder, messageLooperThread, restoreScannerManager, backupController, (RestoreTaskFactory) restoreTaskFactory);
    }
}
