/*
 * Downloads files on demand from request bundles: each request goes into a RequestsQueue, which
 * calls executeRequest, and that runs a DownloadCallable on a daemon thread pool and records it as
 * a RunningTask. The callable turns the bundle into an ItemQueryDto and downloads through its own
 * FileTransferController, retrying by rules that differ for pausable and non-pausable requests. It
 * delivers the local path through the request's DownloadCallback, or through a thumbnail cache
 * load when the bundle has an itemUid. A request equal to one already running waits on a shared
 * set and may then reuse the file recorded in a bounded local path cache. Pause, resume and cancel
 * reach the running callables through the runningTasks list, and after construction every read or
 * change of that list is synchronized on the list itself.
 */
package com.bridato.syncdrive.android.model.transport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import app.transport2.Cancellable;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.network.ConnectionWrapper;
import com.bridato.syncdrive.android.model.requestqueue.RequestQueueSpec;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.ModelRequest;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestPriorityType;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestQueueListener;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import app.description.list.FileTransferController;
import javax.inject.Provider;
import app.device.LocalFileDao;
import app.transfer2.TransferProgress;
import app.config5.SelectionController;
import app.mediastore.FileDownloader.DownloadProgress;
import app.transport.AbstractPauseableTransport;
import app.transport.AbstractPauseableTransport.PauseListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpException;

/**
 * Serves as the queue's listener, so the queue hands it requests to run and reports finished ones.
 * It is also its own pause listener, and it forwards pause state changes to the callbacks of
 * running pausable requests.
 */
public class AdHocDownloader extends AbstractPauseableTransport implements RequestQueueListener<Path, AdHocDownloader.DownloadParams>, PauseListener {

    /**
     * Holds the pending requests; it is created in the constructor with this downloader passed in
     * as well as set as listener.
     */
    protected RequestsQueue<Path, AdHocDownloader.DownloadParams> requestQueue;

    /**
     * Same object as requestQueue; cancellation and completion are reported through it by casting
     * back to RequestsQueue.
     */
    private RequestQueueSpec<Path, AdHocDownloader.DownloadParams> queueDelegate;

    /**
     * One entry per submitted callable. Entries leave through cancel, removeAndCancel,
     * onRequestFinished, or the pruning at the end of executeRequest.
     */
    protected ArrayList<RunningTask> runningTasks;

    /**
     * Requests whose call is downloading right now. A second request equal to one in this set
     * blocks on the set's monitor until finishRequest removes the first one and calls notifyAll.
     */
    private final Set<ModelRequest<Path, AdHocDownloader.DownloadParams>> activeRequests = new HashSet<>();

    private final FileContentMapper fileContentMapper;

    final Logger logger;

    /**
     * Called once per DownloadCallable to get the controller that request downloads with.
     */
    private final Provider<FileTransferController> fileDownloadControllerProvider;

    private final WindowManager windowManager;

    private final ThumbnailCacheManager thumbnailCacheManager;

    private final FileUtils valueTypeResolver;

    private final LocalFileDao cacheConfig;

    public AdHocDownloader(FileUtils valueTypeResolver,
                           Provider<FileTransferController> fileDownloadControllerProvider,
                           ThumbnailCacheManager thumbnailCacheManager,
                           FileContentMapper fileContentMapper,
                           SelectionController selectionController,
                           TelephonyState telephonyState,
                           BatteryState batteryState,
                           Logger logger,
                           WindowManager windowManager,
                           LocalFileDao cacheConfig) {
        super(logger, selectionController, telephonyState, batteryState);

        this.logger = logger;
        this.valueTypeResolver = valueTypeResolver;
        this.thumbnailCacheManager = thumbnailCacheManager;
        this.fileDownloadControllerProvider = fileDownloadControllerProvider;
        this.fileContentMapper = fileContentMapper;
        this.windowManager = windowManager;
        this.cacheConfig = cacheConfig;

        // Created before the queue, so the list exists for any executeRequest call the queue
        // makes.
        runningTasks = new ArrayList<>();
        // This downloader is passed both here and to setListener below; the other arguments are
        // queue settings.
        requestQueue = new RequestsQueue<>(logger, 6, 10, true, true, this);
        requestQueue.setTag("AdHocDownloader");
        requestQueue.setRunningTimeout(120000);
        requestQueue.setListener(this);
        queueDelegate = requestQueue;
        setAllowedNetwork2("Any");
        listenServices2();
        // Makes this object the superclass's listener, the PauseListener role this class declares.
        listener = this;
    }

    /**
     * Reports no network restriction of its own; pausing is still driven by the superclass through
     * pause3 and isAvailable.
     */
    @Override
    public boolean isNetworkRestricted() {
        return false;
    }

    @Override
    public boolean isPermitted() {
        return true;
    }

    /** The number of downloads started and not yet finished or cancelled. */
    public int getRunningCount() {
        // The count follows the list, whose entries leave only through cancel, removeAndCancel,
        // onRequestFinished and the pruning in executeRequest.
        synchronized (runningTasks) {
            return runningTasks.size();
        }
    }

    public boolean cancelByBundle(final Bundle bundle, final DownloadCallback<Path> callback) {
        // Builds a throwaway request around the given bundle only to find a running task by
        // equality, so the bundle must carry the same "path" as the original for the
        // DownloadParams to match.
        ModelRequest<Path, AdHocDownloader.DownloadParams> request = new ModelRequest<>(callback, new AdHocDownloader.DownloadParams(bundle), RequestPriorityType.TIMESTAMP);
        return removeAndCancel(request);
    }

    /*
     * Cancels the running task of the request; returns false if no running task was canceled.
     */
    private boolean removeAndCancel(ModelRequest<Path, AdHocDownloader.DownloadParams> request) {
        // A matching task is removed only when its future.cancel(true) succeeds. When cancelling
        // fails, for example because the task already completed, the search goes on through the
        // rest of the list.
        logger.debug("AdHocDownloader", "cancelRequest.called");

        synchronized (runningTasks) {
            for (int i = 0; i < runningTasks.size(); i++) {
                RunningTask task = runningTasks.get(i);
                // cancel(true) interrupts the worker if it is running, which sends a call still
                // waiting on activeRequests into its InterruptedException branch.
                if (task.request.equals(request) && task.future.cancel(true)) {
                    logger.debug("AdHocDownloader", "task: %s get canceled", task.future);
                    if (runningTasks != null) {
                        if (runningTasks.size() > 0) {
                            if (runningTasks.size() >= i) {
                                runningTasks.remove(i);
                            }
                        }
                    }
                    if (queueDelegate != null) {
                        request.setRequestState(RequestsQueue.RequestState.CANCELED);
                        ((RequestsQueue) queueDelegate).onRequestCanceled(request);
                    }
                    // The flag goes into the running task's own bundle, not the one passed in,
                    // because call and processResult read that bundle to suppress onResult after
                    // cancellation.
                    Bundle b = task.request.getParams().getBundle();
                    if (b != null) {
                        b.putBoolean("bundle_request_cancelled", true);
                    }
                    // Marks the callable cancelled and pauses and drops its controller, so its
                    // retry handlers return false instead of retrying the interrupted transfer.
                    DownloadCallable callable = (DownloadCallable) task.callable;
                    if (callable != null) {
                        callable.cancel();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public void enqueueDownload(final Bundle bundle, final DownloadCallback<Path> callback) {
        // The request runs later, when the queue calls executeRequest; results and failures come
        // back through the callback's onResult and onFailure with this same bundle.
        ModelRequest<Path, AdHocDownloader.DownloadParams> request = new ModelRequest<>(callback, new AdHocDownloader.DownloadParams(bundle), RequestPriorityType.TIMESTAMP);
        requestQueue.enqueueRequest(request);
    }

    @Override
    public boolean cancelRequest(ModelRequest<Path, AdHocDownloader.DownloadParams> request) {
        return removeAndCancel(request);
    }

    @Override
    public void cancel() {
        // Tries to cancel every running task, with the same steps removeAndCancel applies to a
        // single match.
        logger.debug("AdHocDownloader", "cancel.called");

        synchronized (runningTasks) {
            for (int i = 0; i < runningTasks.size(); i++) {
                RunningTask task = runningTasks.get(i);
                ModelRequest<Path, AdHocDownloader.DownloadParams> request = task.request;
                // Tasks whose future cannot be cancelled, such as finished ones, stay in the list
                // until a later pruning or onRequestFinished removes them.
                boolean canceled = task.future.cancel(true);
                if (canceled) {
                    logger.debug("AdHocDownloader", "task: %s get canceled", task.future);
                    runningTasks.remove(i);
                    // Steps the index back after a removal so the entry that slides into slot i is
                    // not skipped.
                    i--;
                    if (queueDelegate != null) {
                        request.setRequestState(RequestsQueue.RequestState.CANCELED);
                        ((RequestsQueue) queueDelegate).onRequestCanceled(request);
                    }
                    Bundle b = task.request.getParams().getBundle();
                    if (b != null) {
                        b.putBoolean("bundle_request_cancelled", true);
                    }
                    DownloadCallable callable = (DownloadCallable) task.callable;
                    if (callable != null) {
                        callable.cancel();
                    }
                }
            }
        }
    }

    protected ValueLoadRequest createThumbnailLoadRequest(Bundle bundle, String mimeType, String itemUid, Path path, DownloadCallback<Path> callback) {
        // The value type comes from the extension the caller passes in as mimeType.
        ValueType type = valueTypeResolver.getThumbnailValueType(mimeType);
        // The load request carries an AdHocDownloadCallback built with the caller's callback and
        // bundle, so the result reaches the caller from the thumbnail cache instead of from
        // processResult.
        return new ValueLoadRequest(itemUid, type, ValueRequestMode.SAVE, path.getPath(), path.getSize(), new AdHocDownloadCallback(this, callback, bundle, path), cacheConfig);
    }

    /**
     * Links a request to the future and callable that run it, so cancel, pause and resume can
     * reach the callable through the request.
     */
    protected static class RunningTask {
        ModelRequest<Path, AdHocDownloader.DownloadParams> request;

        Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future;

        ResultCallable<ModelRequest<Path, AdHocDownloader.DownloadParams>> callable;

        public RunningTask(ModelRequest<Path, AdHocDownloader.DownloadParams> request, Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future, ResultCallable<ModelRequest<Path, AdHocDownloader.DownloadParams>> callable) {
            this.request = request;
            this.future = future;
            this.callable = callable;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof RunningTask) {
                // Equality follows the request only; the future and callable are ignored.
                return this.request.equals(((RunningTask) o).request);
            }
            return false;
        }
    }

    /**
     * Wraps the caller's bundle by reference, so flags and paths written into it later by
     * cancellation or by results are seen by the caller.
     */
    public static class DownloadParams {
        private Bundle bundle;

        public DownloadParams(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }

        /**
         * Two params are equal when both bundles hold the same server path.
         */
        @Override
        public boolean equals(Object o) {
            AdHocDownloader.DownloadParams params;
            if (o instanceof AdHocDownloader.DownloadParams) {
                params = (AdHocDownloader.DownloadParams) o;
            } else {
                return false;
            }

            // A missing "path" key on either side makes the params unequal, even when both sides
            // lack it; TextUtils.equals treats two null strings as equal.
            if (params.bundle.containsKey("path")
                    && this.bundle.containsKey("path")) {
                return TextUtils.equals(params.bundle.getString("path"),
                        this.bundle.getString("path"));
            } else {
                return false;
            }
        }
    }

    /**
     * Callers extend this and implement onFailure and onResult, which both receive the request's
     * bundle; the inherited callback methods do nothing or return false here.
     */
    public abstract static class DownloadCallback<T> implements TypedCallback<T>, Cancellable.ProgressListener {

        @Deprecated
        @Override
        public void onSuccess(T t) {

        }

        @Deprecated
        @Override
        public boolean handleError(Exception e) {
            return false;
        }

        @Override
        public void handleResult(TransferProgress result) {
        }

        @Deprecated
        @Override
        public boolean isCancelled() {
            return false;
        }

        @Deprecated
        @Override
        public void cancel() {
        }

        @Deprecated
        @Override
        public void setTask(AsyncTask task) {
        }

        @Override
        public void onStateChanged(int state, boolean resume) {

        }

        public abstract boolean onFailure(Exception e, Bundle bundle);

        public abstract void onResult(T t, Bundle bundle);
    }

    /**
     * Runs one request on a pool thread. Its controller, cancelled flag and mCode belong to that
     * request alone.
     */
    class DownloadCallable implements AdHocDownloader.ResultCallable {

        private FileTransferController fileDownloadController;

        private final ModelRequest<Path, DownloadParams> request;

        /**
         * Guards the controller reference so cancel can clear it while pause or resume is using
         * it.
         */
        private final Object pauseLock = new Object();

        /**
         * Set by cancel from another thread; the retry handlers and waitIfPaused check it so the
         * loops stop.
         */
        private boolean cancelled;

        /**
         * Last error code chosen by the handlers; it becomes the code of the ModelException
         * returned on final failure.
         */
        private String mCode = "";

        public DownloadCallable(ModelRequest<Path, DownloadParams> request) {
            this.request = request;
            // The controller is taken at construction, which happens in executeRequest before the
            // task is submitted.
            fileDownloadController = fileDownloadControllerProvider.get();
        }

        public boolean handleNonPausableException(Exception exception) {
            // Decides whether the non-pausable loop retries. It returns false once the callable is
            // cancelled, once the controller's active count reaches its priority, for the
            // unmounted card case, or when the recorded code is "no_all_files_access", and true
            // otherwise. mCode is updated on each call.
            logger.debug("AdHocDownloader", "handleException(%s)", exception.getMessage());

            if (cancelled) {
                return false;
            }
            // The priority is set one above the controller's active count before the limit check
            // below reads it back.
            int maxRetries = fileDownloadController.getActiveCount() + 1;
            fileDownloadController.setPriority(maxRetries);

            if (exception instanceof ModelException) {
                mCode = ((ModelException) exception).getCode();
            } else {
                mCode = "err_httpcode";
            }
            if (fileDownloadController.getActiveCount() >= fileDownloadController.getPriority()) {
                logger.debug("AdHocDownloader", "\ttoo many consecutive attempts failed");
                return false;
            }

            // Only this exact message, compared ignoring case, counts as an unmounted card; other
            // ERROR_LCL_FM_001 messages go on to the later checks.
            if (exception instanceof ModelException && "ERROR_LCL_FM_001".equals(((ModelException) exception).getCode())) {
                if ("Abnormal situation Code ERROR_LCL_FM_001/ Abnormal situation Code null/ MemoryCard unmount in process..."
                        .equalsIgnoreCase(exception.getMessage())) {
                    mCode = "err_sdcard_unmounted";
                    logger.error("AdHocDownloader", "\tfalse");
                    return false;
                }
            }
            // mCode was just taken from the exception, so this ends retrying for a ModelException
            // carrying that code.
            if ("no_all_files_access".equals(mCode)) {
                return false;
            }
            return true;
        }

        public boolean handlePausableException(Exception exception) {
            // Makes the same decision as the non-pausable handler, with these differences: the
            // priority is set to 0 while paused, "err_file_not_found_transcoded" stops retrying,
            // "no_all_files_access" is not checked, and a retry is finally gated by waitIfPaused.
            logger.debug("AdHocDownloader", "handleException(%s)", exception.getMessage());

            if (cancelled) {
                return false;
            }
            int maxRetries = isPaused() ? 0 : fileDownloadController.getActiveCount() + 1;
            fileDownloadController.setPriority(maxRetries);

            if (exception instanceof ModelException) {
                mCode = ((ModelException) exception).getCode();
            } else {
                mCode = "err_httpcode";
            }
            if (fileDownloadController.getActiveCount() >= fileDownloadController.getPriority()) {
                logger.debug("AdHocDownloader", "\ttoo many consecutive attempts failed");
                return false;
            }
            if (exception instanceof ModelException && "ERROR_LCL_FM_001".equals(((ModelException) exception).getCode())) {
                if ("Abnormal situation Code ERROR_LCL_FM_001/ Abnormal situation Code null/ MemoryCard unmount in process..."
                        .equalsIgnoreCase(exception.getMessage())) {
                    mCode = "err_sdcard_unmounted";
                    logger.error("AdHocDownloader", "\tfalse");
                    return false;
                }
            } else if (exception instanceof ModelException && ((ModelException) exception).getCode().equals("err_file_not_found_transcoded")) {
                logger.error("AdHocDownloader", "\tfalse (not found)");
                return false;
            }
            return waitIfPaused();
        }

        private void deletePartialFile(File[] outFile) {
            // outFile is the one-element holder the controller may fill with the file it wrote;
            // nothing is deleted when it is still empty or the file is already gone.
            if (outFile[0] != null) {
                if (outFile[0].exists()) {
                    logger.debug("AdHocDownloader", "delete the partially downloaded file");
                    outFile[0].delete();
                }
            }
        }

        // Paused either by the controller itself or by a pause reason of the downloader
        private boolean isPaused() {
            FileTransferController controller = fileDownloadController;
            // Paused means the controller reports itself paused or the superclass has any nonzero
            // pause reason. With a null controller, as after cancel, only the pause reason counts.
            boolean paused = controller != null && controller.isPaused() || getPauseReason() != 0;
            logger.debug("AdHocDownloader", "isAdHocDownloaderOrFileDownloadControllerPaused=%b", paused);
            return paused;
        }

        public void cancel() {
            // The flag is set before taking the lock, so loops checking it stop even while pause
            // or resume holds pauseLock.
            this.cancelled = true;
            logger.debug("AdHocDownloader", "AdHocDownloadCallable.cancel.called");

            synchronized (pauseLock) {
                FileTransferController controller = this.fileDownloadController;
                logger.debug("AdHocDownloader", "AdHocDownloadCallable.cancel.called, mFileDownloadController: %s",
                        controller);
                if (controller != null) {
                    // The controller is paused, not cancelled, and then dropped, so later pause or
                    // resume calls find null and do nothing.
                    controller.pause();
                    fileDownloadController = null;
                }
            }
        }

        @Override
        public Object call() {

            boolean alreadyRunning = false;
            // Requests equal to one already in activeRequests wait here. alreadyRunning records
            // that this call waited, which lets it reuse the file the earlier request saved.
            synchronized (activeRequests) {
                while (activeRequests.contains(request)) {
                    alreadyRunning = true;
                    try {
                        // wait releases the set's monitor. The loop checks again because notifyAll
                        // wakes every waiter and only one of them may add the request.
                        activeRequests.wait();
                    } catch (InterruptedException e) {
                        // Thread was probably interrupted by cancelling its future
                        if (queueDelegate != null) {
                            request.setRequestState(RequestsQueue.RequestState.CANCELED);
                            ((RequestsQueue) queueDelegate).onRequestCanceled(request);
                        }
                        // Returns without adding the request to activeRequests, so no
                        // finishRequest is needed and no other waiter is held up by this call.
                        return request;
                    }
                }
                activeRequests.add(request);
            }
            logger.debug("AdHocDownloader", "doInBackground.called, mFileDownloadController: %s",
                    fileDownloadController);
            request.setRequestState(RequestsQueue.RequestState.RUNNING);

            Bundle bundle = request.getParams().bundle;
            // The query is built under the downloader's lock; see toItemQuery.
            ItemQueryDto query = toItemQuery(AdHocDownloader.this, bundle);

            DownloadCallback<Path> callback = (DownloadCallback<Path>) request.getCallback();

            String serverPath = bundle.getString("path");
            String keyHash = null;
            // keyHash keys localPathCache: it is the path's file path cut at the first '&', or the
            // mapper's hash of the whole server path when there is no file path. For example, a
            // file path of "a/b.jpg&v=2" gives the key "a/b.jpg".
            if (!TextUtils.isEmpty(serverPath)) {
                Path serverPathObj = new Path(serverPath);
                keyHash = serverPathObj.getFilePath();
                if (keyHash != null) {
                    int pos = keyHash.indexOf('&');
                    if (-1 != pos) {
                        keyHash = keyHash.substring(0, pos);
                    }
                } else {
                    keyHash = fileContentMapper.hash(serverPath);
                }
            } else {
                // keyHash stays null here; LinkedHashMap accepts a null key, so every request
                // without a path shares one cache entry.
                logger.error("AdHocDownloader", "serverPath is null");
            }

            boolean isPausable = bundle.getBoolean("is_pausable", false);

            // Only a call that waited behind an equal request looks in the cache; a call that did
            // not wait always downloads.
            if (alreadyRunning) {
                String filePath;
                synchronized (localPathCache) {
                    filePath = localPathCache.get(keyHash);
                }
                if (filePath != null) {
                    File file = new File(filePath);
                    // A cached path whose file no longer exists falls through to a fresh download.
                    if (file.exists()) {
                        bundle.putString("localPath", filePath);
                        synchronized (localPathCache) {
                            // Putting an existing key again in this insertion-ordered map changes
                            // only its value, not its place in eviction order.
                            localPathCache.put(keyHash, filePath);
                        }
                        logger.debug("AdHocDownloader", "file: %s already exists", keyHash);
                        if (!bundle.getBoolean("bundle_request_cancelled", false)) {
                            callback.onResult(new Path(filePath), bundle);
                        } else {
                            logger.debug("AdHocDownloader", "file: %s, already exists, but get cancelled", keyHash);
                        }
                        // finishRequest is called here directly because this return is outside the
                        // try whose finally calls it.
                        finishRequest();
                        return request;
                    } else {
                        logger.debug("AdHocDownloader", "file: %s doesn't exist", keyHash);
                    }
                } else {
                    logger.debug("AdHocDownloader",
                            "can't find for file: %s, keyHash.size: %d", keyHash,
                            localPathCache.size());
                }
            }

            logger.debug("AdHocDownloader", "try to download");

            try {
                // The controller can fill this holder with the file it writes, so a failed
                // download's partial file can be deleted below.
                final File[] outFile = new File[1];

                Exception exec = null;

                if (isPausable) {
                    exec = performPausableDownload(bundle, query, callback, keyHash, outFile);
                } else {
                    exec = performNonPausableDownload(bundle, query, callback, keyHash, outFile);
                }

                // A returned exception means the loop gave up. Null means success, a cancellation,
                // or a pausable download that stopped at waitIfPaused, and no failure is reported
                // for those.
                if (exec != null) {
                    deletePartialFile(outFile);
                    callback.onFailure(exec, bundle);
                } else {
                    logger.debug("AdHocDownloader", "exec is null");
                }

            } catch (Exception e) {
                // Exceptions thrown out of the download, such as FileNotFoundException, are
                // reported without deleting the partial file.
                logger.error("AdHocDownloader", "exec: %s", e);
                callback.onFailure(e, bundle);
            } finally {
                // Runs on every path through the try, so waiters on activeRequests are released.
                finishRequest();
            }
            return request;
        }

        /**
         * Reports the request finished to the queue, and removes it from the active requests so
         * that a request waiting behind it for the same path goes on.
         */
        private void finishRequest() {
            // The request is reported as FINISHED through onRequestSuccess whatever the outcome of
            // the download.
            if (queueDelegate != null) {
                request.setRequestState(RequestsQueue.RequestState.FINISHED);
                ((RequestsQueue) queueDelegate).onRequestSuccess(request);
            }
            synchronized (activeRequests) {
                activeRequests.remove(request);
                activeRequests.notifyAll();
            }
        }

        /**
         * @return Exception to be thrown or delivered if a download failed or null if successful
         */
        private Exception performNonPausableDownload(final Bundle bundle,
            final ItemQueryDto query, final DownloadCallback<Path> callback, final String keyHash, final File[] outFile)
                throws FileNotFoundException {
            logger.debug("AdHocDownloader", "performNonPausableDownload");
            Exception exec = null;
            // Repeats uploadFile until it succeeds or a handler says stop; before each retry the
            // controller gets setWifiOnly(false).
            boolean retry = true;
            Path path;
            while (retry) {
                try {
                    // Each attempt gets a fresh progress object, while the pausable loop keeps one
                    // across retries.
                    DownloadProgress progress = new DownloadProgress();
                    path = fileDownloadController.uploadFile(true, progress, query, callback, outFile);
                    logger.debug("AdHocDownloader", "< save: %s", path);
                    processResult(bundle, callback, keyHash, path);
                    break;
                } catch (HttpException e) {
                    logger.debug("AdHocDownloader", "HttpException");
                    retry = handleNonPausableException(e);
                    if (!retry) {
                        // A cancelled download returns null, so call reports no failure for it.
                        exec = cancelled ? null : new ModelException(mCode, e.getMessage(), e);
                    } else {
                        fileDownloadController.setWifiOnly(false);
                    }
                } catch (ModelException e) {
                    logger.debug("AdHocDownloader", "ModelException code: %s, path: %s", e.getCode(),
                            query.getPath());
                    // This code stops at once without calling the handler, so the attempt limit
                    // and the other rules there do not apply.
                    if (e.getCode().equals("err_file_not_supported_by_android")) {
                        mCode = e.getCode();
                        retry = false;
                    } else {
                        retry = handleNonPausableException(e);
                    }
                    if (!retry) {
                        logger.error("AdHocDownloader", "mCode = %s", mCode);
                        exec = cancelled ? null : new ModelException(mCode, e.getMessage(), e);
                    } else {
                        fileDownloadController.setWifiOnly(false);
                    }
                }
            }
            return exec;
        }

        private boolean waitIfPaused() {
            // Returns true when not paused, and false once cancelled or when there is no
            // controller. When paused with a controller, it clears the controller, sets its
            // priority to 0, and returns true unless cancel ran in the meantime.
            FileTransferController controller = fileDownloadController;
            boolean canContinue;

            if (cancelled) {
                logger.debug("AdHocDownloader", "waitIfPaused: Canceled, ignoring");
                canContinue = false;
            } else if (!isPaused()) {
                canContinue = true;
            } else if (controller != null) {
                logger.debug("AdHocDownloader", "waitIfPaused(), waiting...");
                controller.clear();
                controller.setPriority(0);
                canContinue = !cancelled;
            } else {
                canContinue = false;
            }
            logger.debug("AdHocDownloader", "waitIfPaused(): %b", canContinue);
            return canContinue;
        }

        /**
         * @return Exception to be thrown or delivered if a download failed or null if successful
         */
        private Exception performPausableDownload(final Bundle bundle,
            final ItemQueryDto query, final DownloadCallback<Path> callback, final String keyHash, final File[] outFile)
                throws FileNotFoundException {
            Exception exec = null;
            logger.debug("AdHocDownloader", "performPausableDownload");
            // A download that starts while already paused fails at once with "err_conn" instead of
            // entering the loop.
            if (isPaused()) {
                return new ModelException("err_conn",
                        "performPausableDownload: Already paused when started.");
            }
            boolean retry = true;
            Path path;
            // One progress object is kept across all retries.
            DownloadProgress progress = new DownloadProgress();
            while (retry) {
                // Each attempt is gated by waitIfPaused. When it returns false the loop ends with
                // exec as last set, which is null unless an earlier failure set it.
                if (waitIfPaused()) {
                    try {
                        path = fileDownloadController.uploadFile(false, progress, query, callback, outFile);
                        logger.debug("AdHocDownloader", "< save: %s", path);
                        processResult(bundle, callback, keyHash, path);
                        exec = null;
                        break;
                    } catch (HttpException e) {
                        logger.debug("AdHocDownloader", "HttpException");
                        retry = handlePausableException(e);
                        if (!retry && !cancelled) {
                            exec = new ModelException(mCode, e.getMessage(), e);
                        } else if (retry) {
                            fileDownloadController.setWifiOnly(false);
                        }
                    } catch (ModelException e) {
                        logger.debug("AdHocDownloader", "ModelException code: %s", e.getCode());
                        boolean isNoSpace = "err_no_space_on_device".equals(e.getCode());
                        boolean isTranscodeNotFound = "err_file_not_found_transcoded".equals(e.getCode());
                        int count = 0;
                        // Unless the error is no space, a missing transcoded file, or an existing
                        // pause, the thread checks isPaused once a second for up to 10 seconds, so
                        // a pause that arrives shortly after the error is seen by the handler
                        // below. For example, a pause arriving during the third sleep ends the
                        // wait after three seconds.
                        if (!isNoSpace && !isTranscodeNotFound && !isPaused()) {
                            while (10L > count) {
                                try {
                                    if (cancelled) {
                                        logger.debug("AdHocDownloader", "Waiting for pause: Canceled, ignoring");
                                        break;
                                    }
                                    count += 1;
                                    logger.debug("AdHocDownloader", "Waiting for pause sec %d of %d",
                                            count, 10L);
                                    Thread.sleep(1000L);
                                    if (isPaused()) {
                                        logger.debug("AdHocDownloader", "Got paused at sec %d of %d",
                                                count, 10L);
                                        break;
                                    }
                                } catch (InterruptedException e1) {
                                    logger.error("AdHocDownloader", "Failed to initialise", e1);
                                    // Restores the interrupt flag, which the check below reads to
                                    // stop retrying.
                                    Thread.currentThread().interrupt();
                                    break;
                                }
                            }
                        }
                        if (cancelled || Thread.currentThread().isInterrupted()) {
                            logger.debug("AdHocDownloader", "ModelException handling: Canceled, ignoring");
                            retry = false;
                            // retry is now false, so continue ends the loop with exec unchanged.
                            continue;
                        }
                        // Unsupported files and a full device stop without the handler and keep
                        // their own code.
                        if (e.getCode().equals("err_file_not_supported_by_android") || isNoSpace) {
                            mCode = e.getCode();
                            retry = false;
                        } else {
                            retry = handlePausableException(e);
                        }
                        if (!retry) {
                            logger.error("AdHocDownloader", "mCode = %s", mCode);
                            exec = new ModelException(mCode, e.getMessage(), e);
                        } else {
                            fileDownloadController.setWifiOnly(false);
                        }
                    }
                } else {
                    break;
                }
            }
            return exec;
        }

        public void pause() {
            logger.debug("AdHocDownloader", "AdHocDownloadCallable.pause.called");
            // Under pauseLock, so it cannot run while cancel drops the controller; it calls
            // cancelAll on the controller and does nothing once cancel has run.
            synchronized (pauseLock) {
                FileTransferController controller = this.fileDownloadController;

                logger.debug("AdHocDownloader", "AdHocDownloadCallable.pause.called, mFileDownloadController: %s",
                        controller);
                if (controller != null) {
                    controller.cancelAll();
                }
            }
        }

        protected void processResult(final Bundle bundle, final DownloadCallback<Path> callback, final String keyHash, Path path) {
            // When the path is non-null, the bundle has an itemUid and the path has an extension,
            // the result goes to the thumbnail cache and onResult is not called here. Otherwise
            // onResult gets the path, possibly null, unless the bundle carries the cancelled flag.
            boolean processedResultAsPath = false;

            if (path != null) {
                String itemUid = bundle.getString("itemUid");
                if (itemUid != null) {
                    if (path != null) {
                        String mimeType = Path.retrieveExtension(path.getPath());

                        if (mimeType != null) {
                            thumbnailCacheManager.loadThumbnail(createThumbnailLoadRequest(bundle, mimeType, itemUid, path, callback));
                            processedResultAsPath = true;
                        }
                    }
                } else {
                    logger.warn("AdHocDownloader", "onSuccess, itemUid is null");
                }

                // The local path is stored in the bundle and the cache whether or not the
                // thumbnail route was taken, so a waiting equal request can reuse it.
                bundle.putString("localPath", path.getPath());
                synchronized (localPathCache) {
                    // Once the map holds more than 60 entries it drops its oldest; see
                    // localPathCache.
                    localPathCache.put(keyHash, path.getPath());
                }
            } else {
                logger.debug("AdHocDownloader", "processResultPath skipped as path is null");
            }

            if (!processedResultAsPath) {
                if (!bundle.getBoolean("bundle_request_cancelled", false)) {
                    callback.onResult(path, bundle);
                } else {
                    logger.debug("AdHocDownloader", "processResultPath, download get cancelled, path: %s", path);
                }
            }
        }

        public void resume() {
            // Resumes the controller under pauseLock; after cancel the reference is null and
            // nothing happens.
            logger.debug("AdHocDownloader", "AdHocDownloadCallable.resume.called");
            synchronized (pauseLock) {
                FileTransferController controller = this.fileDownloadController;

                logger.debug("AdHocDownloader", "AdHocDownloadCallable.resume.called, mFileDownloadController: %s",
                        controller);
                if (controller != null) {
                    controller.resume();
                }
            }
        }
    }

    static ItemQueryDto toItemQuery(AdHocDownloader adHocDownloader, Bundle bundle) {
        // Maps bundle keys onto an ItemQueryDto, and a missing "mime_type" becomes the empty
        // string. It runs synchronized on the downloader, so pool threads build queries one at a
        // time.
        synchronized (adHocDownloader) {
            ItemQueryDto query = new ItemQueryDto();
            String serverUID = bundle.getString("item_type");
            query.setTypeOfItem(serverUID);
            String filePath = bundle.getString("path");
            String mimeType = bundle.getString("mime_type");
            if (mimeType == null) {
                mimeType = "";
            }
            query.setMimeType(mimeType);
            query.setPath(new Path(filePath));
            query.setFileName(bundle.getString("name"));
            query.setSize(bundle.getLong("size"));
            query.setContentToken(bundle.getString("content_token"));
            query.setForTemporaryCache(bundle.getBoolean("use_cache_folder"));

            // Items whose type contains "PICTURE" are fetched as previews sized for the screen,
            // under a file name made from the cached hash of the content token. For example, if
            // the name's extension is "png" and the hash is "h1", the file name is "h1.png"; with
            // no extension it is "h1.jpg".
            if (query.getTypeOfItem().contains("PICTURE")) {
                String ext = Path.retrieveExtension(bundle.getString("name"));
                if (TextUtils.isEmpty(ext)) {
                    ext = "jpg";
                }
                FileContentMapper mapper = adHocDownloader.fileContentMapper;
                String contentToken = bundle.getString("content_token");
                query.setFileName(mapper.getCachedHash(contentToken) + "." + ext);
                boolean downloadOriginal = bundle.getBoolean("download_original", false);
                query.setOriginalLink(downloadOriginal);
                query.setOnlyPreview(true);

                Display display = adHocDownloader.windowManager.getDefaultDisplay();
                // The bundle's expected size is used when present; the default display's width and
                // height are used only when the keys are absent.
                int screenWidthResolution = bundle.getInt("expected_image_width", display.getWidth());
                int screenHeightResolution = bundle.getInt("expected_image_height", display.getHeight());
                query.setScreenWidth(screenWidthResolution);
                query.setScreenHeight(screenHeightResolution);
            }

            query.setShareUid(bundle.getString("share_uid"));
            query.setServer(bundle.getString("share_media_server"));
            // A missing key gives null here.
            query.setConnectionWrapper((ConnectionWrapper) bundle.getSerializable("connection_wrapper"));
            return query;
        }
    }

    @Override
    public int getExternalTaskCount() {
        // Returns the constant -1 whatever tasks are running.
        return -1;
    }

    @Override
    public boolean isAvailable(int reason) {
        // The superclass decides availability for the reason. Only when it reports available are
        // live pausable tasks resumed; tasks that are done, cancelled or not pausable are left
        // alone.
        logger.debug("AdHocDownloader", "resume(0x%x)", reason);
        boolean available = super.isAvailable(reason);

        if (available) {
            synchronized (runningTasks) {
                for (int i = 0; i < runningTasks.size(); i++) {
                    RunningTask task = runningTasks.get(i);
                    if (task != null) {
                        Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future = task.future;
                        if (future != null && !future.isDone() && !future.isCancelled() && isPausable(task)) {
                            AdHocDownloader.DownloadCallable callable = (AdHocDownloader.DownloadCallable) task.callable;
                            if (callable != null) {
                                callable.resume();
                            }
                        }
                    }
                }
            }
        }

        return available;
    }

    @Override
    public boolean pause3(int reason) {
        // Works like isAvailable: if the superclass accepts the pause reason, the callable of each
        // live pausable task is paused, which calls cancelAll on its controller.
        logger.debug("AdHocDownloader", "pause(0x%x)", reason);
        boolean paused = super.pause3(reason);

        if (paused) {
            synchronized (runningTasks) {
                for (int i = 0; i < runningTasks.size(); ++i) {
                    RunningTask task = runningTasks.get(i);
                    if (task != null) {
                        Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future = task.future;
                        if (future != null && !future.isDone() && !future.isCancelled() && isPausable(task)) {
                            AdHocDownloader.DownloadCallable callable = (AdHocDownloader.DownloadCallable) task.callable;
                            if (callable != null) {
                                callable.pause();
                            }
                        }
                    }
                }
            }
        }

        return paused;
    }

    private boolean isPausable(RunningTask task) {
        // Read from the task's own bundle; a missing key means the task is not pausable.
        Bundle bundle = task.request.getParams().bundle;
        return bundle.getBoolean("is_pausable", false);
    }

    @Override
    public void onStateChanged(int state, boolean resume) {
        // Forwards the pause state change only to the callbacks of live pausable tasks that have a
        // callable; the downloader does nothing else with it.
        logger.debug("AdHocDownloader", "onPauseReasonChange(0x%x, isResume==%b)", state, resume);
        synchronized (runningTasks) {
            for (int i = 0; i < runningTasks.size(); ++i) {
                RunningTask task = runningTasks.get(i);
                if (task != null) {
                    Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future = task.future;
                    if (future != null && !future.isDone() && !future.isCancelled() && isPausable(task)) {
                        if (task.callable != null) {
                            DownloadCallback<Path> callback = (DownloadCallback<Path>) task.request.getCallback();
                            callback.onStateChanged(state, resume);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets RunningTask hold a callable that returns its request; executeRequest creates
     * DownloadCallable as its only kind.
     */
    protected interface ResultCallable<T> extends Callable<T> {
    }

    @Override
    public void executeRequest(ModelRequest<Path, AdHocDownloader.DownloadParams> request) {
        // Called by the queue to run a request: it marks the request READY, submits a new
        // DownloadCallable unless the executor is shut down, and records it. Submission and
        // recording happen under one lock, so cancel cannot miss a task whose future already
        // exists.
        request.setRequestState(RequestsQueue.RequestState.READY);
        logger.debug("AdHocDownloader", "onTaskExecute.called");

        // When the executor is shut down, the request is only logged and its state stays READY.
        if (!executor.isShutdown()) {
            synchronized (runningTasks) {
                ResultCallable<ModelRequest<Path, AdHocDownloader.DownloadParams>> callable = new DownloadCallable(request);
                Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future = executor.submit(callable);
                runningTasks.add(new RunningTask(request, future, callable));
            }
        } else {
            this.logger.debug("AdHocDownloader", "mExecutor is shutdown!");
        }

        // Clean the running queue
        synchronized (runningTasks) {
            // Each call prunes entries whose futures are done or cancelled, stepping the index
            // back after a removal so the next entry is not skipped.
            for (int i = 0; i < runningTasks.size(); i++) {
                RunningTask task = runningTasks.get(i);
                if (task == null) {
                    continue;
                }
                Future<ModelRequest<Path, AdHocDownloader.DownloadParams>> future = task.future;
                if (future == null) {
                    continue;
                }
                if (future.isDone() || future.isCancelled()) {
                    runningTasks.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void onRequestFinished(ModelRequest<Path, DownloadParams> request) {
        // Removes only the first task equal to the request, and RunningTask equality is by
        // request.
        synchronized (runningTasks) {
            for (int i = 0; i < runningTasks.size(); i++) {
                if (runningTasks.get(i).request.equals(request)) {
                    runningTasks.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Pool threads are daemons, so they do not keep the process alive. They are named "AHT" and
     * get priority 2, below Thread.NORM_PRIORITY.
     */
    private static class DaemonThreadFactory implements ThreadFactory {
        public DaemonThreadFactory() {

        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            thread.setName("AHT");
            thread.setPriority(2);
            return thread;
        }
    }

    /**
     * The cached pool creates threads as needed and reuses idle ones, so the pool itself puts no
     * limit on concurrency. Field initializers run before the constructor body, so the executor
     * exists by the time the queue is set up.
     */
    private ExecutorService executor = Executors.newCachedThreadPool(new DaemonThreadFactory());

    /**
     * Charging and roaming changes are ignored here.
     */
    @Override
    public void onCharging() {}

    @Override
    public void onNotCharging() {}

    @Override
    public void onRoamingStarted() {}

    @Override
    public void onRoamingStopped() {}

    /**
     * Maps keyHash to the local path of a downloaded file, in insertion order. removeEldestEntry
     * returns true once the size exceeds 60, so putting a 61st distinct key drops the oldest entry
     * and the map holds at most 60.
     */
    private LinkedHashMap<String, String> localPathCache = new LinkedHashMap<String, String>() {

        private static final long serialVersionUID = 1501794689411046597L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return 60 < size();
        }
    };

}
