/*
 * Builds a DownloadQueue from fourteen injected providers. Thirteen of them are resolved in get,
 * and the DownloadFileTask provider is passed through unresolved, so the queue receives a provider
 * instead of one task.
 */
package app.transfer;

import android.content.Context;
import android.os.PowerManager;

import app.config5.SelectionController;
import app.folder.WakeLockHelper;
import transfer4.NorneLinManager;
import app.transfer4.TransferTaskFactory;
import transfer3.TransferObserver;

import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransferComponentProvider implements Factory<DownloadQueue> {
    private final Provider<Context> contextProvider;

    /**
     * Supplies the Logger, which is the queue's second constructor argument.
     */
    private final Provider<Logger> utilsProvider;

    /**
     * Supplies the DateConverter, which is the queue's third constructor argument.
     */
    private final Provider<DateConverter> utilProvider;

    /**
     * Handed to the queue as a provider, not as a single DownloadFileTask.
     */
    private final Provider<DownloadFileTask> downloadFileTaskProvider;

    /**
     * Supplies the SelectionController, which is the queue's fifth constructor argument.
     */
    private final Provider<SelectionController> notificationProvider;

    private final Provider<TelephonyState> telephonyStateProvider;

    private final Provider<BatteryState> batteryStateProvider;

    private final Provider<PowerManager> powerManagerProvider;

    /**
     * Supplies the TransferTaskFactory, which is the queue's ninth constructor argument.
     */
    private final Provider<TransferTaskFactory> transferQueueProvider;

    /**
     * Supplies the NorneLinManager, which is the queue's tenth constructor argument.
     */
    private final Provider<NorneLinManager> transferStoreProvider;

    private final Provider<DVTRestoreObserverStore> restoreObserverStoreProvider;

    private final Provider<FolderItemTransferObserverStore> folderObserverStoreProvider;

    /**
     * Supplies the WakeLockHelper, which is the queue's thirteenth constructor argument.
     */
    private final Provider<WakeLockHelper> itemProvider;

    /**
     * Supplies the TransferObserver, which is the last constructor argument.
     */
    private final Provider<TransferObserver> listenerProvider;

    /**
     * Only stores the providers. Nothing is resolved until get is called.
     */
    public TransferComponentProvider(
            Provider<Context> contextProvider,
            Provider<Logger> utilsProvider,
            Provider<DateConverter> utilProvider,
            Provider<DownloadFileTask> downloadFileTaskProvider,
            Provider<SelectionController> notificationProvider,
            Provider<TelephonyState> telephonyStateProvider,
            Provider<BatteryState> batteryStateProvider,
            Provider<PowerManager> powerManagerProvider,
            Provider<TransferTaskFactory> transferQueueProvider,
            Provider<NorneLinManager> transferStoreProvider,
            Provider<DVTRestoreObserverStore> restoreObserverStoreProvider,
            Provider<FolderItemTransferObserverStore> folderObserverStoreProvider,
            Provider<WakeLockHelper> itemProvider,
            Provider<TransferObserver> listenerProvider) {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.utilProvider = utilProvider;
        this.downloadFileTaskProvider = downloadFileTaskProvider;
        this.notificationProvider = notificationProvider;
        this.telephonyStateProvider = telephonyStateProvider;
        this.batteryStateProvider = batteryStateProvider;
        this.powerManagerProvider = powerManagerProvider;
        this.transferQueueProvider = transferQueueProvider;
        this.transferStoreProvider = transferStoreProvider;
        this.restoreObserverStoreProvider = restoreObserverStoreProvider;
        this.folderObserverStoreProvider = folderObserverStoreProvider;
        this.itemProvider = itemProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public DownloadQueue get() {
        // Every call resolves the providers at that moment and constructs a separate queue. The
        // argument order here must match the DownloadQueue constructor's parameter order.
        return new DownloadQueue(
                this.contextProvider.get(),
                this.utilsProvider.get(),
                this.utilProvider.get(),
                this.downloadFileTaskProvider,
                this.notificationProvider.get(),
                this.telephonyStateProvider.get(),
                this.batteryStateProvider.get(),
                this.powerManagerProvider.get(),
                this.transferQueueProvider.get(),
                this.transferStoreProvider.get(),
                this.restoreObserverStoreProvider.get(),
                this.folderObserverStoreProvider.get(),
                this.itemProvider.get(),
                this.listenerProvider.get());
    }
}
