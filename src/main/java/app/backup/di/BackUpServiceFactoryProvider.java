/*
 * Serves BackUpServiceFactory objects through the dagger.internal.Factory contract. It holds the
 * same 28 dependency providers and hands them, unchanged and in the same order, to a new
 * BackUpServiceFactory on every get(). The constructor only stores the references; null checking
 * is left to BackUpServiceFactory's constructor. A null provider passed here is therefore
 * reported, with its index, only when get() runs. Because Factory is implemented as a raw type,
 * get() returns Object and the caller must cast the result.
 */
package app.backup.di;

import android.content.res.Resources;

import app.album.action.UploadStatusUiUpdater;

import media.description.Analytics2;

import app.factories2.BackUpManagerFacade;

import dagger.internal.Factory;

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
 * Final and immutable after construction. Fields are set once and only read in get(). The raw
 * Factory gives no compile-time link between this class and the type get() returns.
 */
public final class BackUpServiceFactoryProvider implements Factory {

	/**
	 * Same field set and order as BackUpServiceFactory. get() depends on this positional match
	 * when it passes the fields on.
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

	private final Provider<Resources> resourcesProvider;

	private final Provider<TransferCallback> transferCallbackProvider;

	private final Provider<BackUpManagerFacade> backUpManagerFacadeProvider;

	private final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

	private final Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProviderProvider;

	/**
	 * Passed on as a Provider like every other field. This class never calls get() on any of its
	 * providers, so no dependency is resolved here.
	 */
	private final Provider<FeatureManager> featureManagerProvider;

    /**
     * Performs no null checks, unlike BackUpServiceFactory's constructor. For example, a null
     * toastHelperProvider is accepted now and later causes a NullPointerException naming argument
     * index 17 each time get() builds a factory.
     */
    public BackUpServiceFactoryProvider(Provider<Logger> loggerProvider, Provider<ModelHolder> modelHolderProvider, Provider<BackupController> backupControllerProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<DateConverter> dateConverterProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConfigManager> configManagerProvider, Provider<SyncState> syncStateProvider, Provider<UploadQueue> uploadQueueProvider, Provider<DigitalVaultBackUpService> digitalVaultBackUpServiceProvider, Provider<NotificationCenter> notificationCenterProvider, Provider<Analytics2> analyticsProvider, Provider<UploadStatusUiUpdater> uploadStatusUiUpdaterProvider, Provider<UsageTaskFactory> usageTaskFactoryProvider, Provider<NorneLinApi> norneLinApiProvider, Provider<SelectionController> selectionControllerProvider, Provider<ToastHelper> toastHelperProvider, Provider<LargeFileWarningIntentFactory> largeFileWarningIntentFactoryProvider, Provider<PausedUploadStatusText> pausedUploadStatusTextProvider, Provider<NetworkSwitchingDialogs> networkSwitchingDialogsProvider, Provider<AppFeedbackSender> appFeedbackSenderProvider, Provider<FolderItemTransferHandler> folderItemTransferHandlerProvider, Provider<Resources> resourcesProvider, Provider<TransferCallback> transferCallbackProvider, Provider<BackUpManagerFacade> backUpManagerFacadeProvider, Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider, Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProviderProvider, Provider<FeatureManager> featureManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.modelHolderProvider = modelHolderProvider;
        this.backupControllerProvider = backupControllerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.dateConverterProvider = dateConverterProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.configManagerProvider = configManagerProvider;
        this.syncStateProvider = syncStateProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.digitalVaultBackUpServiceProvider = digitalVaultBackUpServiceProvider;
        this.notificationCenterProvider = notificationCenterProvider;
        this.analyticsProvider = analyticsProvider;
        this.uploadStatusUiUpdaterProvider = uploadStatusUiUpdaterProvider;
        this.usageTaskFactoryProvider = usageTaskFactoryProvider;
        this.norneLinApiProvider = norneLinApiProvider;
        this.selectionControllerProvider = selectionControllerProvider;
        this.toastHelperProvider = toastHelperProvider;
        this.largeFileWarningIntentFactoryProvider = largeFileWarningIntentFactoryProvider;
        this.pausedUploadStatusTextProvider = pausedUploadStatusTextProvider;
        this.networkSwitchingDialogsProvider = networkSwitchingDialogsProvider;
        this.appFeedbackSenderProvider = appFeedbackSenderProvider;
        this.folderItemTransferHandlerProvider = folderItemTransferHandlerProvider;
        this.resourcesProvider = resourcesProvider;
        this.transferCallbackProvider = transferCallbackProvider;
        this.backUpManagerFacadeProvider = backUpManagerFacadeProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
        this.backUpSkipAnalyticsProviderProvider = backUpSkipAnalyticsProviderProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public Object get() {
        // Arguments are forwarded positionally in constructor order. Only that constructor's null
        // checks can fail here, and since the stored references never change, such a failure
        // repeats on every call.
        return new BackUpServiceFactory(this.loggerProvider, this.modelHolderProvider, this.backupControllerProvider, this.preferenceStoreProvider, this.dateConverterProvider, this.preferenceManagerProvider, this.configManagerProvider, this.syncStateProvider, this.uploadQueueProvider, this.digitalVaultBackUpServiceProvider, this.notificationCenterProvider, this.analyticsProvider, this.uploadStatusUiUpdaterProvider, this.usageTaskFactoryProvider, this.norneLinApiProvider, this.selectionControllerProvider, this.toastHelperProvider, this.largeFileWarningIntentFactoryProvider, this.pausedUploadStatusTextProvider, this.networkSwitchingDialogsProvider, this.appFeedbackSenderProvider, this.folderItemTransferHandlerProvider, this.resourcesProvider, this.transferCallbackProvider, this.backUpManagerFacadeProvider, this.thumbnailCacheManagerProvider, this.backUpSkipAnalyticsProviderProvider, this.featureManagerProvider);
    }
}
