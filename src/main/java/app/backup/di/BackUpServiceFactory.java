/*
 * Builds FactoryUploadFileAction objects from 28 injected dependency providers plus a Context the
 * caller supplies. The constructor null-checks each Provider and keeps all 28 for the factory's
 * lifetime. No per-call state is stored, so calls do not affect one another. Each of the three
 * create methods calls get() on 27 of the providers in the same fixed order and null-checks each
 * result, reusing the 1-based index the constructor used for that provider. It then passes the
 * FeatureManager provider through unresolved. The methods differ only in the trailing arguments
 * they forward: none, one boolean, or two booleans.
 */
package app.backup.di;

import android.content.Context;
import android.content.res.Resources;

import app.album.action.UploadStatusUiUpdater;

import media.description.Analytics2;

import app.factories2.BackUpManagerFacade;

import transfer3.TransferCallback;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.bridato.syncdrive.android.ui.gui.activities.PausedUploadStatusText;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import app.thumbnail4.FolderItemTransferHandler;

import javax.inject.Provider;

import app.lazy.ModelHolder;

import app.account3.NotificationCenter;

import app.config.PreferenceStore;

import app.config5.SelectionController;

import app.toast.ToastHelper;

import app.nornelin.NorneLinApi;

import app.usage.UsageTaskFactory;

import app.warning.LargeFileWarningIntentFactory;

/**
 * The factory caches nothing it resolves. Every create call asks each provider again, so each new
 * action receives whatever every Provider yields at that moment.
 */
public class BackUpServiceFactory
{

	/**
	 * Index 1 in the null-check messages. Each field's index follows constructor parameter order,
	 * and all three create methods reuse those indices. Reordering or inserting a parameter
	 * therefore means renumbering every checkNotNull call in the class.
	 */
	private final Provider<Logger> loggerProvider;

	private final Provider<ModelHolder> modelHolderProvider;

	private final Provider<BackupController> backupControllerProvider;

	private final Provider<PreferenceStore> preferenceStoreProvider;

	private final Provider<DateConverter> dateConverterProvider;

	private final Provider<PreferenceManager2> preferenceManagerProvider;

	private final Provider<ConfigManager> configManagerProvider;

	private final Provider<SyncState> syncStateProvider;

	private final Provider<UploadQueue> uploadQueueProvider;

	private final Provider<DigitalVaultBackUpService> digitalVaultBackUpServiceProvider;

	private final Provider<NotificationCenter> notificationCenterProvider;

	private final Provider<Analytics2> analyticsProvider;

	private final Provider<UploadStatusUiUpdater> uploadStatusUiUpdaterProvider;

	private final Provider<UsageTaskFactory> usageTaskFactoryProvider;

	private final Provider<NorneLinApi> norneLinApiProvider;

	private final Provider<SelectionController> selectionControllerProvider;

	private final Provider<ToastHelper> toastHelperProvider;

	private final Provider<LargeFileWarningIntentFactory> largeFileWarningIntentFactoryProvider;

	private final Provider<PausedUploadStatusText> pausedUploadStatusTextProvider;

	private final Provider<NetworkSwitchingDialogs> networkSwitchingDialogsProvider;

	private final Provider<AppFeedbackSender> appFeedbackSenderProvider;

	private final Provider<FolderItemTransferHandler> folderItemTransferHandlerProvider;

	/**
	 * Resources comes through a Provider like the services do, so it is fetched again on every
	 * create call. A null from it fails with index 23.
	 */
	private final Provider<Resources> resourcesProvider;

	private final Provider<TransferCallback> transferCallbackProvider;

	private final Provider<BackUpManagerFacade> backUpManagerFacadeProvider;

	private final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

	private final Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProviderProvider;

	/**
	 * Index 28, and the only provider the create methods never resolve. It is forwarded as a
	 * Provider, so a FeatureManager is obtained only when the receiving object calls get() on it,
	 * not when the action is built.
	 */
	private final Provider<FeatureManager> featureManagerProvider;

    /**
     * Rejects a null provider before storing it, so a missing dependency fails when the factory is
     * constructed, reported with its parameter position, rather than inside a later create call.
     * Checks run in parameter order, so when several arguments are null the message names the
     * lowest index. For example, a null modelHolderProvider and a null resourcesProvider together
     * report index 2. Fields assigned before the failing check are lost along with the half-built
     * object.
     */
    public BackUpServiceFactory(Provider<Logger> loggerProvider, Provider<ModelHolder> modelHolderProvider, Provider<BackupController> backupControllerProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<DateConverter> dateConverterProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConfigManager> configManagerProvider, Provider<SyncState> syncStateProvider, Provider<UploadQueue> uploadQueueProvider, Provider<DigitalVaultBackUpService> digitalVaultBackUpServiceProvider, Provider<NotificationCenter> notificationCenterProvider, Provider<Analytics2> analyticsProvider, Provider<UploadStatusUiUpdater> uploadStatusUiUpdaterProvider, Provider<UsageTaskFactory> usageTaskFactoryProvider, Provider<NorneLinApi> norneLinApiProvider, Provider<SelectionController> selectionControllerProvider, Provider<ToastHelper> toastHelperProvider, Provider<LargeFileWarningIntentFactory> largeFileWarningIntentFactoryProvider, Provider<PausedUploadStatusText> pausedUploadStatusTextProvider, Provider<NetworkSwitchingDialogs> networkSwitchingDialogsProvider, Provider<AppFeedbackSender> appFeedbackSenderProvider, Provider<FolderItemTransferHandler> folderItemTransferHandlerProvider, Provider<Resources> resourcesProvider, Provider<TransferCallback> transferCallbackProvider, Provider<BackUpManagerFacade> backUpManagerFacadeProvider, Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider, Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProviderProvider, Provider<FeatureManager> featureManagerProvider) {
        // The value returned by checkNotNull is ignored throughout the constructor; each call is
        // made only for its possible throw.
        checkNotNull(loggerProvider, 1);
        this.loggerProvider = loggerProvider;
        checkNotNull(modelHolderProvider, 2);
        this.modelHolderProvider = modelHolderProvider;
        checkNotNull(backupControllerProvider, 3);
        this.backupControllerProvider = backupControllerProvider;
        checkNotNull(preferenceStoreProvider, 4);
        this.preferenceStoreProvider = preferenceStoreProvider;
        checkNotNull(dateConverterProvider, 5);
        this.dateConverterProvider = dateConverterProvider;
        checkNotNull(preferenceManagerProvider, 6);
        this.preferenceManagerProvider = preferenceManagerProvider;
        checkNotNull(configManagerProvider, 7);
        this.configManagerProvider = configManagerProvider;
        checkNotNull(syncStateProvider, 8);
        this.syncStateProvider = syncStateProvider;
        checkNotNull(uploadQueueProvider, 9);
        this.uploadQueueProvider = uploadQueueProvider;
        checkNotNull(digitalVaultBackUpServiceProvider, 10);
        this.digitalVaultBackUpServiceProvider = digitalVaultBackUpServiceProvider;
        checkNotNull(notificationCenterProvider, 11);
        this.notificationCenterProvider = notificationCenterProvider;
        checkNotNull(analyticsProvider, 12);
        this.analyticsProvider = analyticsProvider;
        checkNotNull(uploadStatusUiUpdaterProvider, 13);
        this.uploadStatusUiUpdaterProvider = uploadStatusUiUpdaterProvider;
        checkNotNull(usageTaskFactoryProvider, 14);
        this.usageTaskFactoryProvider = usageTaskFactoryProvider;
        checkNotNull(norneLinApiProvider, 15);
        this.norneLinApiProvider = norneLinApiProvider;
        checkNotNull(selectionControllerProvider, 16);
        this.selectionControllerProvider = selectionControllerProvider;
        checkNotNull(toastHelperProvider, 17);
        this.toastHelperProvider = toastHelperProvider;
        checkNotNull(largeFileWarningIntentFactoryProvider, 18);
        this.largeFileWarningIntentFactoryProvider = largeFileWarningIntentFactoryProvider;
        checkNotNull(pausedUploadStatusTextProvider, 19);
        this.pausedUploadStatusTextProvider = pausedUploadStatusTextProvider;
        checkNotNull(networkSwitchingDialogsProvider, 20);
        this.networkSwitchingDialogsProvider = networkSwitchingDialogsProvider;
        checkNotNull(appFeedbackSenderProvider, 21);
        this.appFeedbackSenderProvider = appFeedbackSenderProvider;
        checkNotNull(folderItemTransferHandlerProvider, 22);
        this.folderItemTransferHandlerProvider = folderItemTransferHandlerProvider;
        checkNotNull(resourcesProvider, 23);
        this.resourcesProvider = resourcesProvider;
        checkNotNull(transferCallbackProvider, 24);
        this.transferCallbackProvider = transferCallbackProvider;
        checkNotNull(backUpManagerFacadeProvider, 25);
        this.backUpManagerFacadeProvider = backUpManagerFacadeProvider;
        checkNotNull(thumbnailCacheManagerProvider, 26);
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
        checkNotNull(backUpSkipAnalyticsProviderProvider, 27);
        this.backUpSkipAnalyticsProviderProvider = backUpSkipAnalyticsProviderProvider;
        // Last constructor check. Unlike the other 27 providers, this one's product is never
        // null-checked by the create methods.
        checkNotNull(featureManagerProvider, 28);
        this.featureManagerProvider = featureManagerProvider;
    }

    // Throws with the 1-based argument index when a required dependency is missing.
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        // Only a null reference is caught. A non-null Provider passes unchanged even if its get()
        // later returns null; that case is caught separately by the create methods.
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                    + argumentIndex);
        }
        // Returning the argument allows inline use, but every caller in this class discards the
        // result and keeps its own local.
        return reference;
    }

    /**
     * Resolves each provider once per call, in field order, so providers whose get() has side
     * effects run in that sequence. If a get() returns null, the method throws before any later
     * provider is touched and no action is built. For example, a null from syncStateProvider
     * throws with index 8 after indices 1 to 7 were already fetched. The context argument is
     * passed through without a null check.
     */
    public FactoryUploadFileAction createService(Context context) {
        Logger logger = this.loggerProvider.get();
        // Uses the same index as the constructor check for this provider. An index in a message
        // therefore names one dependency, whether the null was the Provider itself at construction
        // or the value it returned here.
        checkNotNull(logger, 1);
        ModelHolder modelHolder = this.modelHolderProvider.get();
        checkNotNull(modelHolder, 2);
        BackupController backupController = this.backupControllerProvider.get();
        checkNotNull(backupController, 3);
        PreferenceStore preferenceStore = this.preferenceStoreProvider.get();
        checkNotNull(preferenceStore, 4);
        DateConverter dateConverter = this.dateConverterProvider.get();
        checkNotNull(dateConverter, 5);
        PreferenceManager2 preferenceManager = this.preferenceManagerProvider.get();
        checkNotNull(preferenceManager, 6);
        ConfigManager configManager = this.configManagerProvider.get();
        checkNotNull(configManager, 7);
        SyncState syncState = this.syncStateProvider.get();
        checkNotNull(syncState, 8);
        UploadQueue uploadQueue = this.uploadQueueProvider.get();
        checkNotNull(uploadQueue, 9);
        DigitalVaultBackUpService digitalVaultBackUpService = this.digitalVaultBackUpServiceProvider.get();
        checkNotNull(digitalVaultBackUpService, 10);
        NotificationCenter notificationCenter = this.notificationCenterProvider.get();
        checkNotNull(notificationCenter, 11);
        Analytics2 analytics = this.analyticsProvider.get();
        checkNotNull(analytics, 12);
        UploadStatusUiUpdater uploadStatusUiUpdater = this.uploadStatusUiUpdaterProvider.get();
        checkNotNull(uploadStatusUiUpdater, 13);
        UsageTaskFactory usageTaskFactory = this.usageTaskFactoryProvider.get();
        checkNotNull(usageTaskFactory, 14);
        NorneLinApi norneLinApi = this.norneLinApiProvider.get();
        checkNotNull(norneLinApi, 15);
        SelectionController selectionController = this.selectionControllerProvider.get();
        checkNotNull(selectionController, 16);
        ToastHelper toastHelper = this.toastHelperProvider.get();
        checkNotNull(toastHelper, 17);
        LargeFileWarningIntentFactory largeFileWarningIntentFactory = this.largeFileWarningIntentFactoryProvider.get();
        checkNotNull(largeFileWarningIntentFactory, 18);
        PausedUploadStatusText pausedUploadStatusText = this.pausedUploadStatusTextProvider.get();
        checkNotNull(pausedUploadStatusText, 19);
        NetworkSwitchingDialogs networkSwitchingDialogs = this.networkSwitchingDialogsProvider.get();
        checkNotNull(networkSwitchingDialogs, 20);
        AppFeedbackSender appFeedbackSender = this.appFeedbackSenderProvider.get();
        checkNotNull(appFeedbackSender, 21);
        FolderItemTransferHandler folderItemTransferHandler = this.folderItemTransferHandlerProvider.get();
        checkNotNull(folderItemTransferHandler, 22);
        // Resources is fetched per call like every other dependency, not captured once at
        // construction.
        Resources resources = this.resourcesProvider.get();
        checkNotNull(resources, 23);
        TransferCallback transferCallback = this.transferCallbackProvider.get();
        checkNotNull(transferCallback, 24);
        BackUpManagerFacade backUpManagerFacade = this.backUpManagerFacadeProvider.get();
        checkNotNull(backUpManagerFacade, 25);
        ThumbnailCacheManager thumbnailCacheManager = this.thumbnailCacheManagerProvider.get();
        checkNotNull(thumbnailCacheManager, 26);
        // The field named with a doubled Provider suffix yields a BackUpSkipAnalyticsProvider
        // value. It is the 27th and final dependency resolved here.
        BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider = this.backUpSkipAnalyticsProviderProvider.get();
        checkNotNull(backUpSkipAnalyticsProvider, 27);
        // Copied, not resolved. FeatureManager is neither fetched nor null-checked in this method,
        // so a provider that yields null surfaces only when the action itself calls get().
        Provider<FeatureManager> featureManagerProvider = this.featureManagerProvider;
        // The 27 resolved values are passed in index order, followed by the FeatureManager
        // provider and then context. This picks the FactoryUploadFileAction constructor whose
        // parameter list ends at Context; the other two create methods select longer overloads.
        return new FactoryUploadFileAction(logger, modelHolder, backupController, preferenceStore, dateConverter, preferenceManager, configManager, syncState, uploadQueue, digitalVaultBackUpService, notificationCenter, analytics, uploadStatusUiUpdater, usageTaskFactory, norneLinApi, selectionController, toastHelper, largeFileWarningIntentFactory, pausedUploadStatusText, networkSwitchingDialogs, appFeedbackSender, folderItemTransferHandler, resources, transferCallback, backUpManagerFacade, thumbnailCacheManager, backUpSkipAnalyticsProvider, featureManagerProvider, context);
    }

    /**
     * Repeats createService's resolution sequence exactly and differs only in forwarding flag
     * last. Any change to the dependency list or its order has to be made in all three create
     * methods and in the constructor.
     */
    public FactoryUploadFileAction createServiceWithFlag(Context context, boolean flag) {
        Logger logger = this.loggerProvider.get();
        checkNotNull(logger, 1);
        ModelHolder modelHolder = this.modelHolderProvider.get();
        checkNotNull(modelHolder, 2);
        // Numbering matches createService step for step, so a failure reports the same index
        // whichever create method hit it.
        BackupController backupController = this.backupControllerProvider.get();
        checkNotNull(backupController, 3);
        PreferenceStore preferenceStore = this.preferenceStoreProvider.get();
        checkNotNull(preferenceStore, 4);
        DateConverter dateConverter = this.dateConverterProvider.get();
        checkNotNull(dateConverter, 5);
        PreferenceManager2 preferenceManager = this.preferenceManagerProvider.get();
        checkNotNull(preferenceManager, 6);
        ConfigManager configManager = this.configManagerProvider.get();
        checkNotNull(configManager, 7);
        SyncState syncState = this.syncStateProvider.get();
        checkNotNull(syncState, 8);
        UploadQueue uploadQueue = this.uploadQueueProvider.get();
        checkNotNull(uploadQueue, 9);
        DigitalVaultBackUpService digitalVaultBackUpService = this.digitalVaultBackUpServiceProvider.get();
        checkNotNull(digitalVaultBackUpService, 10);
        NotificationCenter notificationCenter = this.notificationCenterProvider.get();
        checkNotNull(notificationCenter, 11);
        Analytics2 analytics = this.analyticsProvider.get();
        checkNotNull(analytics, 12);
        UploadStatusUiUpdater uploadStatusUiUpdater = this.uploadStatusUiUpdaterProvider.get();
        checkNotNull(uploadStatusUiUpdater, 13);
        UsageTaskFactory usageTaskFactory = this.usageTaskFactoryProvider.get();
        checkNotNull(usageTaskFactory, 14);
        NorneLinApi norneLinApi = this.norneLinApiProvider.get();
        checkNotNull(norneLinApi, 15);
        SelectionController selectionController = this.selectionControllerProvider.get();
        checkNotNull(selectionController, 16);
        ToastHelper toastHelper = this.toastHelperProvider.get();
        checkNotNull(toastHelper, 17);
        LargeFileWarningIntentFactory largeFileWarningIntentFactory = this.largeFileWarningIntentFactoryProvider.get();
        checkNotNull(largeFileWarningIntentFactory, 18);
        PausedUploadStatusText pausedUploadStatusText = this.pausedUploadStatusTextProvider.get();
        checkNotNull(pausedUploadStatusText, 19);
        NetworkSwitchingDialogs networkSwitchingDialogs = this.networkSwitchingDialogsProvider.get();
        checkNotNull(networkSwitchingDialogs, 20);
        AppFeedbackSender appFeedbackSender = this.appFeedbackSenderProvider.get();
        checkNotNull(appFeedbackSender, 21);
        FolderItemTransferHandler folderItemTransferHandler = this.folderItemTransferHandlerProvider.get();
        checkNotNull(folderItemTransferHandler, 22);
        Resources resources = this.resourcesProvider.get();
        checkNotNull(resources, 23);
        TransferCallback transferCallback = this.transferCallbackProvider.get();
        checkNotNull(transferCallback, 24);
        BackUpManagerFacade backUpManagerFacade = this.backUpManagerFacadeProvider.get();
        checkNotNull(backUpManagerFacade, 25);
        ThumbnailCacheManager thumbnailCacheManager = this.thumbnailCacheManagerProvider.get();
        checkNotNull(thumbnailCacheManager, 26);
        BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider = this.backUpSkipAnalyticsProviderProvider.get();
        checkNotNull(backUpSkipAnalyticsProvider, 27);
        // As in createService, the FeatureManager provider is handed on as an object, not
        // resolved.
        Provider<FeatureManager> featureManagerProvider = this.featureManagerProvider;
        // flag is placed after context. This factory never reads it, so its effect depends
        // entirely on the FactoryUploadFileAction constructor that receives it.
        return new FactoryUploadFileAction(logger, modelHolder, backupController, preferenceStore, dateConverter, preferenceManager, configManager, syncState, uploadQueue, digitalVaultBackUpService, notificationCenter, analytics, uploadStatusUiUpdater, usageTaskFactory, norneLinApi, selectionController, toastHelper, largeFileWarningIntentFactory, pausedUploadStatusText, networkSwitchingDialogs, appFeedbackSender, folderItemTransferHandler, resources, transferCallback, backUpManagerFacade, thumbnailCacheManager, backUpSkipAnalyticsProvider, featureManagerProvider, context, flag);
    }

    /**
     * Third variant, forwarding two booleans after context. Both flags are boolean, so passing
     * them in swapped order compiles cleanly but changes which constructor parameter receives each
     * value.
     */
    public FactoryUploadFileAction createServiceWithFlags(Context context, boolean firstFlag, boolean secondFlag) {
        Logger logger = this.loggerProvider.get();
        // A throw from any get() here leaves no partial action behind; the values resolved so far
        // are only locals and are dropped.
        checkNotNull(logger, 1);
        ModelHolder modelHolder = this.modelHolderProvider.get();
        checkNotNull(modelHolder, 2);
        BackupController backupController = this.backupControllerProvider.get();
        checkNotNull(backupController, 3);
        PreferenceStore preferenceStore = this.preferenceStoreProvider.get();
        checkNotNull(preferenceStore, 4);
        DateConverter dateConverter = this.dateConverterProvider.get();
        checkNotNull(dateConverter, 5);
        PreferenceManager2 preferenceManager = this.preferenceManagerProvider.get();
        checkNotNull(preferenceManager, 6);
        ConfigManager configManager = this.configManagerProvider.get();
        checkNotNull(configManager, 7);
        SyncState syncState = this.syncStateProvider.get();
        checkNotNull(syncState, 8);
        UploadQueue uploadQueue = this.uploadQueueProvider.get();
        checkNotNull(uploadQueue, 9);
        DigitalVaultBackUpService digitalVaultBackUpService = this.digitalVaultBackUpServiceProvider.get();
        checkNotNull(digitalVaultBackUpService, 10);
        NotificationCenter notificationCenter = this.notificationCenterProvider.get();
        checkNotNull(notificationCenter, 11);
        Analytics2 analytics = this.analyticsProvider.get();
        checkNotNull(analytics, 12);
        UploadStatusUiUpdater uploadStatusUiUpdater = this.uploadStatusUiUpdaterProvider.get();
        checkNotNull(uploadStatusUiUpdater, 13);
        UsageTaskFactory usageTaskFactory = this.usageTaskFactoryProvider.get();
        checkNotNull(usageTaskFactory, 14);
        NorneLinApi norneLinApi = this.norneLinApiProvider.get();
        checkNotNull(norneLinApi, 15);
        SelectionController selectionController = this.selectionControllerProvider.get();
        checkNotNull(selectionController, 16);
        ToastHelper toastHelper = this.toastHelperProvider.get();
        checkNotNull(toastHelper, 17);
        LargeFileWarningIntentFactory largeFileWarningIntentFactory = this.largeFileWarningIntentFactoryProvider.get();
        checkNotNull(largeFileWarningIntentFactory, 18);
        PausedUploadStatusText pausedUploadStatusText = this.pausedUploadStatusTextProvider.get();
        checkNotNull(pausedUploadStatusText, 19);
        NetworkSwitchingDialogs networkSwitchingDialogs = this.networkSwitchingDialogsProvider.get();
        checkNotNull(networkSwitchingDialogs, 20);
        AppFeedbackSender appFeedbackSender = this.appFeedbackSenderProvider.get();
        checkNotNull(appFeedbackSender, 21);
        FolderItemTransferHandler folderItemTransferHandler = this.folderItemTransferHandlerProvider.get();
        checkNotNull(folderItemTransferHandler, 22);
        Resources resources = this.resourcesProvider.get();
        checkNotNull(resources, 23);
        TransferCallback transferCallback = this.transferCallbackProvider.get();
        checkNotNull(transferCallback, 24);
        BackUpManagerFacade backUpManagerFacade = this.backUpManagerFacadeProvider.get();
        checkNotNull(backUpManagerFacade, 25);
        ThumbnailCacheManager thumbnailCacheManager = this.thumbnailCacheManagerProvider.get();
        checkNotNull(thumbnailCacheManager, 26);
        BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider = this.backUpSkipAnalyticsProviderProvider.get();
        // Last resolved value, index 27. FeatureManager, index 28, is again not resolved.
        checkNotNull(backUpSkipAnalyticsProvider, 27);
        // Keeps the deferred lookup for FeatureManager, the same as in the other two create
        // methods.
        Provider<FeatureManager> featureManagerProvider = this.featureManagerProvider;
        // firstFlag and secondFlag keep their parameter order here, after context, as the two last
        // arguments.
        return new FactoryUploadFileAction(logger, modelHolder, backupController, preferenceStore, dateConverter, preferenceManager, configManager, syncState, uploadQueue, digitalVaultBackUpService, notificationCenter, analytics, uploadStatusUiUpdater, usageTaskFactory, norneLinApi, selectionController, toastHelper, largeFileWarningIntentFactory, pausedUploadStatusText, networkSwitchingDialogs, appFeedbackSender, folderItemTransferHandler, resources, transferCallback, backUpManagerFacade, thumbnailCacheManager, backUpSkipAnalyticsProvider, featureManagerProvider, context, firstFlag, secondFlag);
    }
}
