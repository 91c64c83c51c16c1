/*
 * Runs one thumbnail-cache request as a Callable. call() serialises equal requests through the
 * shared activeRequests set, which is also the monitor: a task waits while an equal request is
 * active, registers its own, runs loadValue for VALUE-mode requests, and in its finally block
 * removes the request, wakes the waiting tasks and releases pooled requests. loadValue saves,
 * looks up or deletes a path in the local file store by prefix and key, and can make and store a
 * JPEG from a locally saved video. Results reach the request's callback as onSuccess with a path
 * or onError. refCount records progress: 1 started, 2 registered, 3 failed, 4 failed and finished.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import static com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.GET;
import static com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.BaseRequest;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.PooledRequest;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.RequestMode;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ImageValueCheckType;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType;
import com.minonia.mobilecomponents.android.thumbnailmanager.utils.exception.ThumbnailException;
import com.minonia.mockable.java.lang.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Assume Pooled use Synchronized(mActiveRequests)
 */
@AutoFactory
public class ValueLoadTask implements Callable {

    // Provided
    private final LocalThumbnailsFactory thumbnailsFactory;

    private final Logger logger;

    private final ThreadUtils threadUtils;

    // not provided
    private final ThumbnailLocalFileDao fileStore;

    /**
     * Set shared by all tasks of one manager; its monitor guards membership and carries
     * wait/notifyAll between tasks for equal requests.
     */
    private final Set<BaseRequest> activeRequests;

    /**
     * The request this task serves; loadValue casts it to ValueLoadRequest and may change its
     * prefix during lookups.
     */
    private final BaseRequest request;

    /**
     * cache directory
     */
    private final String cacheDir;

    static {
        EnumSet.of(ValueType.IMAGE, ValueType.VIDEO);
    }

    public ValueLoadTask(@Provided ThreadUtils threadUtils,
                         @Provided  LocalThumbnailsFactory thumbnailsFactory,
                         @Provided Logger logger,
                         ThumbnailLocalFileDao fileStore,
                         Set<BaseRequest> activeRequests,
                         BaseRequest request,
                         String cacheDir) {
        this.threadUtils = threadUtils;
        this.fileStore = fileStore;
        this.thumbnailsFactory = thumbnailsFactory;
        this.logger = logger;
        this.activeRequests = activeRequests;
        this.request = request;
        this.cacheDir = cacheDir;
    }

    @Override
    public Object call() {
        // Stage 1 is set before waiting, so a request still waiting behind an equal one reads as
        // 1.
        request.refCount.set(1);
        synchronized (activeRequests) {
            // The loop re-checks after each wake-up, because notifyAll wakes every waiter and
            // another task may register the same request first.
            while (activeRequests.contains(request)) {
                try {
                    activeRequests.wait();
                } catch (InterruptedException ex) {
                    // An interrupted wait releases a Releasable request, restores the thread's
                    // interrupt flag and returns before the request is added, so the cleanup in
                    // the finally block below does not run.
                    logger.d("ContentValues", "interrupted: %s, requestReference: %s", ex, request);
                    if (request instanceof Releasable) {
                        ((Releasable) request).onRelease();
                    }

                    threadUtils.currentThread().interrupt();
                    return request; // call nothing later
                }
            }
            activeRequests.add(request);
        }

        // Stage 2: the request is registered and will be removed again by the finally block.
        request.refCount.set(2);

        try {
            if (request instanceof Releasable) {
                PooledRequest pReference = (PooledRequest) request;
                // Matched by the decrement in releaseRequest, which runs in the finally block.
                pReference.explicitRefCount.incrementAndGet();
            }
            final RequestMode requestReferenceMode = request.getRequestMode();
            // Only VALUE-mode requests do work; other modes go straight to cleanup.
            if (RequestMode.VALUE == requestReferenceMode) {
                loadValue();
            }
        } catch (Throwable ex) {
            logger.e("ContentValues", "error handling requestReference.key: %s, %s", ex,
                    request.cacheKey, request);
            ThumbnailCacheManager.ThumbnailCallback callback = request.getCallback();
            if (callback != null) {
                callback.onError(request, ex);
            }
            request.refCount.set(3);
        } finally {
            // Cleanup order under the set's lock: remove the request, wake the waiters, move stage
            // 3 to 4, then release. Waiters cannot re-check until this block exits, so they see
            // the request already removed.
            synchronized (activeRequests) {
                removeActive();
                activeRequests.notifyAll();
                markRequestFinished();
                releaseRequest();
            }
        }
        return request;
    }

    /**
     * Synchronised on this task, not on activeRequests, so the file work runs without blocking
     * other tasks. On SAVE the path reported is the request's local path; the delete branch never
     * sets path, so the callback receives onError there.
     */
    private synchronized void loadValue() {
        final ValueLoadRequest req = (ValueLoadRequest) request;
        final String key = req.getKey();
        String path = null;
        if (SAVE == req.getLoadMode()) {
                path = req.getLocalPath();
                // When the local file exists, its length replaces the timestamp; for example, a
                // 2048-byte file is saved with 2048.
                long timeStamp = req.getTimestamp();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        timeStamp = file.length();
                    }
                }
                fileStore.saveFile(req.getPrefix(), key, path, timeStamp);
            } else if (GET == req.getLoadMode()) {
                    // Types other than IMAGE and IMAGE_FOR_VIDEO are looked up with the request's
                    // current prefix, unchanged.
                    if ( !ValueType.IMAGE.equals(req.getValueType()) &&
                        !ValueType.IMAGE_FOR_VIDEO.equals( req.getValueType())) {
                        path = fileStore.findPath(req.getPrefix(), key).getPath();
                    } else {
                        if (ImageValueCheckType.PREVIEW_PATH_ONLY == req.getCheckType()) {
                            // usePreviewPrefix and useImagePrefix change the request itself, so
                            // getPrefix, and any later saveFile in this method, use whichever
                            // prefix was tried last.
                            req.usePreviewPrefix();
                            path = fileStore.findPath(req.getPrefix(), key).getPath();
                        } else if (ImageValueCheckType.LOCAL_PATH_ONLY == req.getCheckType()) {
                            req.useImagePrefix();
                            path = fileStore.findPath(req.getPrefix(), key).getPath();
                            logger.d(BaseRequest.class.getName(), "File path: %s", path);
                        } else {
                            // The default check tries the preview entry first and the image entry
                            // only when the preview path is empty.
                            req.usePreviewPrefix();
                            path = fileStore.findPath(req.getPrefix(), key).getPath();
                            if (TextUtils.isEmpty(path)) {
                                req.useImagePrefix();
                                path = fileStore.findPath(req.getPrefix(), key).getPath();
                            }
                        }
                    }
                    // When no image is stored for an IMAGE_FOR_VIDEO request, a thumbnail is built
                    // from the video saved under the VIDEO prefix and the same key.
                    if (TextUtils.isEmpty(path) && ValueType.IMAGE_FOR_VIDEO == req.getValueType()) {
                        final String videoKeyPrefix = ValueLoadRequest.keyPrefixFor(ValueType.VIDEO);
                        path  = fileStore.findPath(videoKeyPrefix, key).getPath();
                        if (!TextUtils.isEmpty(path)) { // generate thumbnail from video, local saved
                            Bitmap bitmap = this.thumbnailsFactory.createVideoThumbnail2(path);
                            if (bitmap != null) {
                                // Plain concatenation, so cacheDir must end with a separator or
                                // filePath must begin with one; for example "/cache/" + "a/b"
                                // gives "/cache/a/b.jpg".
                                File file = new File(cacheDir + req.filePath + ".jpg");
                                // write it
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(file);
                                    // A failed compression is turned into an IOException so that
                                    // it goes through the same cleanup as a write error.
                                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                        fos.close();
                                        path = file.getAbsolutePath();
                                        // The new JPEG is recorded under the request's current
                                        // prefix with its byte length as the timestamp, so a later
                                        // GET finds it without decoding the video again.
                                        fileStore.saveFile(req.getPrefix(), req.getKey(), path, file.length());
                                    } else {
                                        throw new IOException();
                                    }
                                } catch (IOException ex) {
                                    // The stream is closed before the partial file is deleted;
                                    // closing again in the finally block has no effect on an
                                    // already closed stream.
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    file.delete();
                                    path = null;
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                }
                            } else {
                                // No frame could be taken from the video, so the request ends with
                                // an error instead of the video's path.
                                path = null;
                            }
                        }
                    }
                } else {
                    // Any mode other than SAVE and GET deletes the entry for the current prefix
                    // and key.
                    fileStore.deleteFile(req.getPrefix(), key);
                }

        // A non-null path with a callback is a success; every other case reports an error to the
        // callback or, when there is none, only logs a warning.
        if (path != null && request.getCallback() != null) {
            request.getCallback().onSuccess(request, path);
        } else {
            if (request.getCallback() != null) {
                request.getCallback().onError(request, new ThumbnailException("operation failed"));
            } else {
                logger.w("ContentValues", "load value, listener is null");
            }
        }
    }

    /**
     * Only the error path sets stage 3, so stage 4 marks a failed request that has finished;
     * successful requests stay at 2.
     */
    void markRequestFinished() {
        if (3 == request.refCount.get()) {
            request.refCount.set(4);
        }
    }

    /**
     * A request missing from the set is logged with the set's size, using a formatter that labels
     * PooledRequest entries and gives null for others.
     */
    void removeActive() {
        if (!activeRequests.remove(request)) {
            activeRequests.toArray();
            logger.w("ContentValues",
                        "requestReference is not remove! %s, mActiveRequests.size: %d, remains: %s",
                        request, activeRequests.size(),
                                new TypeLabelFormatter<BaseRequest>() {
                                    @Override
                                    public String formatValue(final BaseRequest e) {
                                        return e instanceof PooledRequest ?
                                                ((PooledRequest) e).getLabel() : null;
                                    }
                                });
        }
    }

    /**
     * Runs while the activeRequests lock is held; the count is decremented under the request's own
     * monitor before onRelease is called.
     */
    void releaseRequest() {
        if (request instanceof PooledRequest) {
            PooledRequest pooledRequest = (PooledRequest) request;
            synchronized (pooledRequest) {
                pooledRequest.explicitRefCount.decrementAndGet();
            }
            ((PooledRequest) request).onRelease();
        }
    }
}
