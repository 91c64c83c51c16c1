/*
 * Builds a new UploadQueue each time get() is called, from 29 providers kept since construction.
 * The constructor only stores the providers, so no dependency is resolved until get() runs. get()
 * then resolves 28 of them and passes their values by position to the UploadQueue constructor,
 * while the FolderItemTransferObserverStore provider is handed over unresolved. Any change to the
 * UploadQueue constructor's parameter list has to be mirrored both in the argument order here and
 * in this factory's constructor and fields.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;

import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTBackUpObserverStore;
import com.minonia.mobilecomponents.android.nornelin.upload.service.BatchFileCreatorHandler;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.config5.SelectionController;
import app.download.MediaFileHelper;
import app.folder.DataStorage;
import app.folder.FileHasher;
import app.folder.FolderMediaChecker;
import app.folder.WakeLockHelper;
import app.lazy.ModelHolder;
import app.transfer.FileDetailTaskFactory;
import app.transfer4.TransferTaskFactory;
import app.upload.content.UploadTaskFactory;
import concurrency.ContextPool;
import transfer4.NorneLinManager;
import upload.FolderItemPreparer;
import upload.UploadErrorHandler;
import upload.callback.UploadStateListener;
import app.config4.FeatureManager;

/**
 * Declared with the raw Factory type, so get() returns Object and a caller that wants an
 * UploadQueue has to cast.
 */
public final class NetworkErrorListener implements Factory {
	/**
	 * Each provider field is read only in get(), once per call, and is never reassigned after the
	 * constructor.
	 */
	private final Provider<Context> contextProvider;
	private final Provider<ContextPool> contextPoolProvider;
	private final Provider<Logger> loggerProvider;
	private final Provider<ModelHolder> modelHolderProvider;
	private final Provider<UploadStateListener> uploadStateListenerProvider;
	/**
	 * The PowerManager goes to the queue as the sixth argument.
	 */
	private final Provider<PowerManager> powerManagerProvider;
	private final Provider<SelectionController> selectionControllerProvider;
	/**
	 * Telephony and battery state reach the queue as the eighth and ninth arguments.
	 */
	private final Provider<TelephonyState> telephonyStateProvider;
	private final Provider<BatteryState> batteryStateProvider;
	/**
	 * UploadTaskFactory is the type ContentUploadClient calls create(this) on to get its
	 * UploadController; here it goes to the queue as the tenth argument.
	 */
	private final Provider<UploadTaskFactory> uploadTaskFactoryProvider;
	/**
	 * The DataSession passed here holds the service's running and foreground flags together with
	 * their own lock object; it is the eleventh argument.
	 */
	private final Provider<DataSession> dataSessionProvider;
	/**
	 * This provider yields a QueueProgressStorage, passed to UploadQueue as the twelfth argument.
	 */
	private final Provider<QueueProgressStorage> coroutineContextPoolProvider;
	private final Provider<TransferTaskFactory> transferTaskFactoryProvider;
	private final Provider<Resources> resourcesProvider;
	/**
	 * NorneLinManager is the type ContentUploadClient keeps as transferManager, which UploadTask
	 * asks isWifiOnly(); the queue gets it as the fifteenth argument.
	 */
	private final Provider<NorneLinManager> norneLinManagerProvider;
	/**
	 * The only provider whose value is not fetched in get(): the provider object itself is passed,
	 * so the queue decides when, or whether, the store is obtained.
	 */
	private final Provider<FolderItemTransferObserverStore> folderItemTransferObserverStoreProvider;
	private final Provider<DVTBackUpObserverStore> dvtBackUpObserverStoreProvider;
	private final Provider<ServiceUnavailableHandler> serviceUnavailableHandlerProvider;
	private final Provider<MediaFileHelper> mediaFileHelperProvider;
	private final Provider<FileHasher> fileHasherProvider;
	private final Provider<DataStorage> dataStorageProvider;
	private final Provider<WakeLockHelper> wakeLockHelperProvider;
	private final Provider<FileDetailTaskFactory> fileDetailTaskFactoryProvider;
	private final Provider<StorageLocator> storageLocatorProvider;
	private final Provider<FolderMediaChecker> folderMediaCheckerProvider;
	private final Provider<FolderItemPreparer> folderItemPreparerProvider;
	private final Provider<BatchFileCreatorHandler.BatchFileCreatorHandlerFactory> batchFileCreatorHandlerFactoryProvider;
	private final Provider<FeatureManager> featureManagerProvider;
	/**
	 * Feeds the last constructor argument; UploadErrorHandler is the type whose handleDvtException
	 * UploadTask calls on every DvtException.
	 */
	private final Provider<UploadErrorHandler.UploadErrorHandlerFactory> uploadErrorHandlerFactoryProvider;

	/**
	 * Stores each provider without calling get(), so all resolution happens later, inside get().
	 */
	public NetworkErrorListener(Provider<Context> contextProvider, Provider<ContextPool> contextPoolProvider,
								Provider<Logger> loggerProvider, Provider<ModelHolder> modelHolderProvider,
								Provider<UploadStateListener> uploadStateListenerProvider, Provider<PowerManager> powerManagerProvider,
								Provider<SelectionController> selectionControllerProvider, Provider<TelephonyState> telephonyStateProvider,
								Provider<BatteryState> batteryStateProvider, Provider<UploadTaskFactory> uploadTaskFactoryProvider,
								Provider<DataSession> dataSessionProvider, Provider<QueueProgressStorage> coroutineContextPoolProvider,
								Provider<TransferTaskFactory> transferTaskFactoryProvider, Provider<Resources> resourcesProvider,
								Provider<NorneLinManager> norneLinManagerProvider, Provider<FolderItemTransferObserverStore> folderItemTransferObserverStoreProvider,
								Provider<DVTBackUpObserverStore> dvtBackUpObserverStoreProvider, Provider<ServiceUnavailableHandler> serviceUnavailableHandlerProvider,
								Provider<MediaFileHelper> mediaFileHelperProvider, Provider<FileHasher> fileHasherProvider,
								Provider<DataStorage> dataStorageProvider, Provider<WakeLockHelper> wakeLockHelperProvider,
								Provider<FileDetailTaskFactory> fileDetailTaskFactoryProvider, Provider<StorageLocator> storageLocatorProvider,
								Provider<FolderMediaChecker> folderMediaCheckerProvider, Provider<FolderItemPreparer> folderItemPreparerProvider,
								Provider<BatchFileCreatorHandler.BatchFileCreatorHandlerFactory> batchFileCreatorHandlerFactoryProvider, Provider<FeatureManager> featureManagerProvider,
								Provider<UploadErrorHandler.UploadErrorHandlerFactory> uploadErrorHandlerFactoryProvider) {
		this.contextProvider = contextProvider;
		this.contextPoolProvider = contextPoolProvider;
		this.loggerProvider = loggerProvider;
		this.modelHolderProvider = modelHolderProvider;
		this.uploadStateListenerProvider = uploadStateListenerProvider;
		this.powerManagerProvider = powerManagerProvider;
		this.selectionControllerProvider = selectionControllerProvider;
		this.telephonyStateProvider = telephonyStateProvider;
		this.batteryStateProvider = batteryStateProvider;
		this.uploadTaskFactoryProvider = uploadTaskFactoryProvider;
		this.dataSessionProvider = dataSessionProvider;
		this.coroutineContextPoolProvider = coroutineContextPoolProvider;
		this.transferTaskFactoryProvider = transferTaskFactoryProvider;
		this.resourcesProvider = resourcesProvider;
		this.norneLinManagerProvider = norneLinManagerProvider;
		this.folderItemTransferObserverStoreProvider = folderItemTransferObserverStoreProvider;
		this.dvtBackUpObserverStoreProvider = dvtBackUpObserverStoreProvider;
		this.serviceUnavailableHandlerProvider = serviceUnavailableHandlerProvider;
		this.mediaFileHelperProvider = mediaFileHelperProvider;
		this.fileHasherProvider = fileHasherProvider;
		this.dataStorageProvider = dataStorageProvider;
		this.wakeLockHelperProvider = wakeLockHelperProvider;
		this.fileDetailTaskFactoryProvider = fileDetailTaskFactoryProvider;
		this.storageLocatorProvider = storageLocatorProvider;
		this.folderMediaCheckerProvider = folderMediaCheckerProvider;
		this.folderItemPreparerProvider = folderItemPreparerProvider;
		this.batchFileCreatorHandlerFactoryProvider = batchFileCreatorHandlerFactoryProvider;
		this.featureManagerProvider = featureManagerProvider;
		this.uploadErrorHandlerFactoryProvider = uploadErrorHandlerFactoryProvider;
	}

	/**
	 * Every call resolves the providers afresh and constructs another UploadQueue; whether the
	 * resolved dependencies are shared between queues depends on how each provider is bound, not
	 * on this class.
	 */
	@Override
	public Object get() {
		// Arguments follow the UploadQueue constructor's positional order: the eleventh is the
		// DataSession and the sixteenth is the unresolved observer-store provider.
		return new UploadQueue(contextProvider.get(), contextPoolProvider.get(), loggerProvider.get(), modelHolderProvider.get(),
				uploadStateListenerProvider.get(), powerManagerProvider.get(), selectionControllerProvider.get(),
				telephonyStateProvider.get(), batteryStateProvider.get(), uploadTaskFactoryProvider.get(),
				dataSessionProvider.get(), coroutineContextPoolProvider.get(), transferTaskFactoryProvider.get(),
				resourcesProvider.get(), norneLinManagerProvider.get(), folderItemTransferObserverStoreProvider,
				dvtBackUpObserverStoreProvider.get(), serviceUnavailableHandlerProvider.get(), mediaFileHelperProvider.get(),
				fileHasherProvider.get(), dataStorageProvider.get(), wakeLockHelperProvider.get(),
				fileDetailTaskFactoryProvider.get(), storageLocatorProvider.get(), folderMediaCheckerProvider.get(),
				folderItemPreparerProvider.get(), batchFileCreatorHandlerFactoryProvider.get(),
				featureManagerProvider.get(), uploadErrorHandlerFactoryProvider.get());
	}
}
