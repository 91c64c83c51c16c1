package transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService;
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import java.util.List;

import javax.inject.Provider;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.description.list.FileTransferController;
import app.device.LocalFileDao;
import app.permission.PermissionManager;
import app.restore.RestoreFacade;
import app.transfer.DownloadQueue;
import app.transport.AbstractPauseableTransport;

/**
 * Downloads (or restores) one item of a batch that the description loader starts: canStart puts it
 * into the download queue with a FileDownloadCallback, which reports back through the members
 * below; the subclass shows the outcome through the protected hooks.
 */
public abstract class TransferAction implements BundleTask, AbstractPauseableTransport.PauseListener {
    private static final String TAG = "TransferAction";

    protected final LocalFileDao thumbnailOwner;
    protected final Provider<PrivateFolderSyncTask> privateFolderProvider;
    protected final Logger logger;
    protected final DateAndUrlConverter converter;
    protected final FileUtils valueTypeResolver;
    protected final DownloadDescriptionItemHolder holder;
    protected final ConfigManager config;
    protected final DownloadQueue queue;
    protected final DataStorage dataStorage;
    protected final FileTransferController fileTransferController;
    protected final ThumbnailCacheManager thumbnailCacheManager;
    protected final Context appContext;
    protected final WindowManager windowManager;
    protected final PreferenceStore preferenceStore;
    protected final DigitalVaultRestoreService service;
    protected final RestoreFacade restoreFacade;
    protected final PermissionManager permissionManager;
    private final long batchId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A saved copy only logs its outcome: the file itself is already stored. */
    final ThumbnailCacheManager.ThumbnailCallback thumbnailListener = new ThumbnailCacheManager.ThumbnailCallback() {
        @Override
        public void onSuccess(ThumbnailCacheManager.ThumbnailRequest request, String filePath) {
            logger.d(TAG, "thumbnail saved: %s", filePath);
        }

        @Override
        public void onError(ThumbnailCacheManager.ThumbnailRequest request, Throwable aThrowable) {
            logger.e(TAG, "thumbnail not saved", aThrowable);
        }
    };

    protected Bundle bundle;
    protected DescriptionItem descriptionItem;
    protected BundleTaskListener listener;
    /** The item's title, shown when a single item finishes or is cancelled. */
    protected String defaultDetails;
    protected String progressText;
    protected String currentProgressText;

    protected TransferAction(LocalFileDao localFileDao, Provider<PrivateFolderSyncTask> privateFolderProvider,
                             Logger logger, DateAndUrlConverter converter, FileUtils valueTypeResolver,
                             DownloadDescriptionItemHolder holder, ConfigManager config, DownloadQueue queue,
                             DataStorage dataStorage, FileTransferController fileTransferController,
                             ThumbnailCacheManager thumbnailCacheManager, Context appContext,
                             WindowManager windowManager, PreferenceStore preferenceStore,
                             DigitalVaultRestoreService service, RestoreFacade restoreFacade,
                             PermissionManager permissionManager, long batchId) {
        this.thumbnailOwner = localFileDao;
        this.privateFolderProvider = privateFolderProvider;
        this.logger = logger;
        this.converter = converter;
        this.valueTypeResolver = valueTypeResolver;
        this.holder = holder;
        this.config = config;
        this.queue = queue;
        this.dataStorage = dataStorage;
        this.fileTransferController = fileTransferController;
        this.thumbnailCacheManager = thumbnailCacheManager;
        this.appContext = appContext;
        this.windowManager = windowManager;
        this.preferenceStore = preferenceStore;
        this.service = service;
        this.restoreFacade = restoreFacade;
        this.permissionManager = permissionManager;
        this.batchId = batchId;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    /** 2: a download, as the screens tell the actions apart. */
    @Override
    public int getType() {
        return 2;
    }

    /** The batch id: every item of one batch answers to the same replace warning. */
    public long getId() {
        return batchId;
    }

    /** A restore is running while its service listens on the holder. */
    public boolean isRestore() {
        return holder.isRestoreMode();
    }

    /** A silent batch (the loader's "wifiOnly" flag) runs with no screen waiting for it, on Wi-Fi only. */
    public boolean isBackground() {
        return bundle != null && bundle.getBoolean("wifiOnly");
    }

    /**
     * Queues the bundle's item. The first item of a batch first checks the space the whole batch
     * needs (when the bundle asks for it) and opens the batch; false stops the batch.
     */
    @Override
    public boolean canStart(Bundle lastFinishedBundle, BundleTaskListener taskListener) {
        bundle = lastFinishedBundle;
        listener = taskListener;
        DescriptionContainer<?> container = (DescriptionContainer<?>) bundle.getSerializable("description_container");
        List<?> items = container != null ? container.getResultList() : null;
        descriptionItem = items != null && !items.isEmpty() ? (DescriptionItem) items.get(0) : null;
        defaultDetails = bundle.getString("title");
        logger.d(TAG, "canStart(batch=%d, path=%s)", batchId, bundle.getString("path"));
        if (bundle.getBoolean("is_first")) {
            if (bundle.getBoolean("checkSpace")
                    && Boolean.TRUE.equals(fileTransferController.checkLocalFileSize(bundle.getLong("overall_size")))) {
                onError("err_no_space_on_device");
                return false;
            }
            holder.setCancelled(false);
            holder.setFailed(false);
            preferenceStore.putBoolean("is_download_in_progress_key", true);
            queue.setCallback(this);
            startBackgroundRestore();
        }
        if (descriptionItem != null) {
            holder.addItem(descriptionItem);
        }
        ItemQueryDto item = new ItemQueryDto();
        item.setPath(new Path(bundle.getString("path")));
        item.setTranscodedPath(bundle.getString("path_transcoded"));
        item.setMimeType(bundle.getString("mime_type"));
        item.setContentToken(bundle.getString("content_token"));
        item.setTypeOfItem(bundle.getString("item_type"));
        item.setSize(bundle.getLong("size"));
        item.setFileName(bundle.getString("name"));
        item.setShareUid(bundle.getString("share_uid"));
        item.setServer(bundle.getString("server"));
        queue.putDownloadTaskInQueue2(new DownloadQueue.DownloadTask(batchId, item, new FileDownloadCallback(this, logger),
                descriptionItem), isBackground());
        return true;
    }

    /** Drops this action's item from the download queue (the running one stops). */
    public void cancel() {
        if (bundle != null && bundle.getString("path") != null) {
            queue.cancelTask2(bundle.getString("path"));
        }
    }

    /** Asked when the queue is on another network than the allowed one: a Wi-Fi-only batch waits. */
    @Override
    public boolean isPermitted() {
        return !isBackground();
    }

    @Override
    public void onStateChanged(int pauseReason, boolean resumed) {
        updateItemState(pauseReason, resumed);
    }

    /** The queue paused (a reason bit set) or went on (resumed). */
    public void updateItemState(int itemState, boolean resumed) {
        logger.d(TAG, "updateItemState(0x%x, %b)", itemState, resumed);
    }

    /** The text for a state that has no pause reason of its own: the latest progress text. */
    protected String resolveItemMessage(int state) {
        return currentProgressText;
    }

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** A failure with an HTTP status is reported with it; any other goes through handleFailure. */
    void showError(DvtException exception) {
        if (0 < exception.getHttpCode()) {
            reportErrorCode(exception.getHttpCode(), exception.getMessage());
        } else {
            handleFailure(exception);
        }
    }

    /** Marks the batch failed and returns the error's code as the message template key. */
    protected String handleFailure(DvtException exception) {
        holder.setFailed(true);
        return exception.getCode();
    }

    void updateProgress(int percent, String text) {
        if (text != null) {
            progressText = text;
        }
        if (descriptionItem != null) {
            descriptionItem.setProgress(percent);
        }
    }

    void updateFileProgress(long currentBytes, long totalBytes) {
        updateTotalProgress(currentBytes, totalBytes);
    }

    /** Progress of one file of a batch; returns the progress text. */
    String updateBatchProgress(int actualNumber, long currentBytes, long totalDownloaded, long totalBytes,
                               int currentCount, long totalSize) {
        return updateProgressText(actualNumber, totalDownloaded, currentBytes, totalSize, currentCount, totalBytes);
    }

    void onCanceled() {
        holder.setCancelled(true);
        showCanceledSummary();
    }

    /** Only a download the user watches shows its progress. */
    boolean shouldShowProgress() {
        return !isBackground();
    }

    void showProgress() {
        updateProgress(0, defaultDetails);
    }

    protected static void publishProgress(TransferAction action, int percent) {
        if (action.listener != null) {
            action.listener.onTaskUpdated(action, percent);
        }
    }

    /** The action is over: its listener is handed it. */
    protected static void finishAction(TransferAction action) {
        if (action.listener != null) {
            action.listener.accepts(action);
        }
    }

    protected static void onDownloadComplete(TransferAction action) {
        action.logger.d(TAG, "onDownloadComplete(%s)", action.bundle.getString("localPath"));
        finishAction(action);
    }

    protected abstract void reportErrorCode(int errorCode, String errorMessage);

    /** The first item of a batch starts: a silent download keeps running in the foreground service. */
    protected abstract void startBackgroundRestore();

    /** A file's transfer ended, whatever its outcome. */
    protected abstract void scheduleDeferredStart();

    /** The same file is on the device already: the user chooses to replace it or cancel. */
    protected abstract void showReplaceWarning();

    /** The batch cannot go on; error is the message template key. */
    protected abstract void onError(String error);

    protected abstract void showCanceledSummary();

    protected abstract void updateTotalProgress(long receiverTotalBytes, long totalByteSize);

    protected abstract void onFinished(boolean interrupted, int idx, int failed, long bytes);

    protected abstract String updateProgressText(long percentEnd, long percentStart, long totalDownloaded, long time,
                                                 int current, long remaining);
}
