/*
 * Runs thumbnail value lookups on a background pool. A caller builds a ValueLoadRequest, whose
 * constructor derives a type prefix, a key and a hashed key, and passes it to submitRequest, which
 * prunes finished futures and hands a task from ThumbnailTaskFactory to a five-thread executor.
 * Requests compare by key and reach their listener only through a weak reference. The constructor
 * must run before any ValueLoadRequest is built, because it fills the static contentMapper and
 * cacheDir that request constructors read, and each new manager overwrites them for all. shutdown
 * cancels the tracked futures and stops the executor; clearCache empties the byte-array pool and
 * calls the resource releaser.
 */
package com.bridato.syncdrive.android.model.thumbnails;

import android.os.Handler;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.util.FileContentMapper;
import app.bitmap2.ObjectPool;
import com.bridato.syncdrive.android.model.util.ResourceReleaser;
import com.minonia.android.util.Logger;

import looper.LooperUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thumbnail cache manager implementation
 */
public class ThumbnailCacheManagerImpl implements ThumbnailCacheManager {
    private static final String TAG = ThumbnailCacheManager.class.getSimpleName();

    /**
     * Static, so it is shared by every request and manager; the constructor sets it and
     * ValueLoadRequest reads it to hash keys.
     */
    private static FileContentMapper contentMapper;
    /**
     * Static cache directory from the storage helper; an image request whose sourceKey starts with
     * it is treated as a preview.
     */
    private static String cacheDir;
    private final ExecutorService executor;
    /**
     * Passed to every load task created in submitRequest; this class itself only hands it over.
     */
    private final Set<BaseRequest> pendingRequests = new HashSet<>();
    private final ThumbnailTaskFactory taskFactory;
    private final Logger logger;

    private final ResourceReleaser resourceReleaser;

    public static class ContactLoadRequest extends PoolableRequest {

        protected static final ObjectPool<ContactLoadRequest> contactPool;
        static {
            contactPool = new ObjectPool<>("ContactLR");
            contactPool.setMaxSize(10);
        }

        @Override
        protected RequestMode getMode() {
            throw new AbstractMethodError();
        }

        @Override
        protected void recycle() {
            throw new AbstractMethodError();
        }
    }

    public static class ValueLoadRequest extends BaseRequest {
        /**
         * Kind of value a request is made for
         */
        public enum ValueType {
            IMAGE("image"),
            SONG("song"),
            VIDEO("video"),
            DOCS("docs"),
            /**
             * Prints as "image", so prefixFor gives it the same prefix as IMAGE; from never
             * returns this constant.
             */
            IMAGE_FOR_VIDEO("image"),
            OTHER("other");

            private final String mStringValue;

            ValueType(String str) {
                mStringValue = str;
            }

            /**
             * Maps a description item by its runtime class, testing document, song, movie and
             * picture in that order; null or any other item yields OTHER.
             */
            public static ValueType from(DescriptionItem descItem) {
                ValueType valueType;
                if (descItem instanceof DocumentDescriptionItem) {
                    valueType = DOCS;
                } else if (descItem instanceof SongDescriptionItem) {
                    valueType = SONG;
                } else if (descItem instanceof MovieDescriptionItem) {
                    valueType = VIDEO;
                } else if (descItem instanceof PictureDescriptionItem) {
                    valueType = IMAGE;
                } else {
                    valueType = OTHER;
                }
                return valueType;
            }

            @Override
            public String toString() {
                return mStringValue;
            }
        }

        public enum ImageValueCheckType {
            LOCAL_PATH_ONLY,
            PREVIEW_PATH_ONLY,
            PREVIEW_THEN_LOCAL
        }

        public enum ValueRequestMode {
            SAVE,
            GET,
            IGNORE
        }

        private final ThumbnailRequester dataSource;
        private ValueRequestMode valueRequestMode;
        private String key2;
        private String sourceKey;
        private String prefix;
        private ValueType valueType;
        /**
         * Stays PREVIEW_THEN_LOCAL until setCheckType changes it.
         */
        private ImageValueCheckType checkType = ImageValueCheckType.PREVIEW_THEN_LOCAL;
        /**
         * True only for an IMAGE or IMAGE_FOR_VIDEO request whose sourceKey starts with cacheDir.
         */
        private boolean usesPreview;

        public ValueLoadRequest(String value,
                ValueType valueType,
                ValueRequestMode reqMode,
                String sourceKey,
                ThumbnailLoadListener listener,
                ThumbnailRequester itemStoreParams) {
            dataSource = itemStoreParams;

            if (value == null) {
                throw new NullPointerException("key must not be null");
            }

            // Switching on a null valueType throws NullPointerException. Example: IMAGE with
            // sourceKey equal to cacheDir plus "/a.jpg" sets usesPreview and the prefix
            // "value_index_prefix:image:preview:"; an empty sourceKey, or one outside cacheDir,
            // gives "value_index_prefix:image:".
            switch (valueType) {
                case OTHER:
                    prefix = "value_index_prefix:other:";
                    break;
                case SONG:
                    prefix = "value_index_prefix:song:";
                    break;
                case IMAGE:
                case IMAGE_FOR_VIDEO:
                    if (!TextUtils.isEmpty(sourceKey)) {
                        // Reads the static cacheDir, so a manager must have been constructed
                        // first; a null cacheDir makes startsWith throw NullPointerException.
                        usesPreview = sourceKey.startsWith(cacheDir);
                        if (!usesPreview) {
                            prefix = "value_index_prefix:image:";
                        } else {
                            prefix = "value_index_prefix:image:preview:";
                        }
                    } else {
                        prefix = "value_index_prefix:image:";
                    }

                    break;
                case VIDEO:
                    prefix = "value_index_prefix:video:";
                    break;
                case DOCS:
                    prefix = "value_index_prefix:docs:";
                    break;
                default:
                    throw new IllegalArgumentException("invalid valueType: " + valueType);
            }

            key2 = value;
            // Example: value "42" with SONG gives key "value_index_prefix:song:42"; equals and
            // hashCode use this key, while prefixedKey is the content mapper's hash of it.
            final String key = prefix + key2;
            this.valueType = valueType;
            this.valueRequestMode = reqMode;
            this.key = key;
            this.sourceKey = sourceKey;
            prefixedKey = ThumbnailCacheManagerImpl.contentMapper.getMd5Hash(key);
            // Only a weak reference is held, so the caller must keep the listener reachable or
            // getCallback later returns null.
            this.callback = new WeakReference<>(listener);
        }

        /**
         * Builds the prefix from ValueType.toString, e.g. VIDEO gives "value_index_prefix:video:";
         * it never yields the preview prefix, which only the constructor and resetToPreviewPrefix
         * set.
         */
        public static String prefixFor(ValueType valueType) {
            return "value_index_prefix:" + valueType + ":";
        }


        @Override
        protected RequestMode getMode() {
            return RequestMode.VALUE;
        }

        /**
         * @return the check type
         */
        public ImageValueCheckType getCheckType() {
            return checkType;
        }

        /**
         * @param copypath the check type to set
         */
        public void setCheckType(ImageValueCheckType copypath) {
            checkType = copypath;
        }

        /**
         * @return the raw value
         */
        public String getKey2() {
            return key2;
        }

        /**
         * @return the sourceKey
         */
        public String getSourceKey() {
            return sourceKey;
        }

        String getPrefix() {
            return prefix;
        }

        @Override
        public ThumbnailRequester getDataSource() {
            return dataSource;
        }

        public ValueRequestMode getValueRequestMode() {
            return valueRequestMode;
        }

        public ValueType getValueType() {
            return valueType;
        }

        /**
         * Returns the same field as getValueRequestMode.
         */
        public ValueRequestMode getLoadMode() {
            return valueRequestMode;
        }

        /**
         * Rebuilds key and prefixedKey from the stored raw value; since equals and hashCode follow
         * key, a request should not be reset while it sits in a hash-based set such as
         * pendingRequests.
         */
        void resetToImagePrefix() {
            prefix = "value_index_prefix:image:";
            key = prefix + key2;
            prefixedKey = ThumbnailCacheManagerImpl.contentMapper.getMd5Hash(key);
        }

        /**
         * Same steps with the preview prefix, e.g. raw value "42" becomes key
         * "value_index_prefix:image:preview:42".
         */
        void resetToPreviewPrefix() {
            prefix = "value_index_prefix:image:preview:";
            key = prefix + key2;
            prefixedKey = ThumbnailCacheManagerImpl.contentMapper.getMd5Hash(key);
        }
    }

    public static class LocalLoadRequest extends BaseLoadRequest {

        protected static final ObjectPool<LocalLoadRequest> localPool;
        static {
            localPool = new ObjectPool<>("LocalLR");
        }
        @Override
        protected RequestMode getMode() {
            throw new AbstractMethodError();
        }

        @Override
        protected void recycle() {
            throw new AbstractMethodError();
        }
    }

    public static abstract class BaseLoadRequest extends PoolableRequest
            implements CacheableThumbnailRequest {

    }

    public static class CloudLoadRequest extends BaseLoadRequest {
        protected static final ObjectPool<CloudLoadRequest> cloudPool;
        static {
            cloudPool = new ObjectPool<>("CloudLR");
        }
        @Override
        protected RequestMode getMode() {
            throw new AbstractMethodError();
        }

        @Override
        protected void recycle() {
            throw new AbstractMethodError();
        }
    }

    public enum RequestMode {
        LOCAL_GALLERY, CLOUD_GALLERY, VALUE, CONTACT_LOOKUP
    }

    /**
     * Base of all requests: identity comes from the key, the listener is held weakly, and tag is
     * caller data returned unchanged by getTag.
     */
    public static abstract class BaseRequest implements ThumbnailRequest {
        String key;
        String prefixedKey;
        WeakReference<ThumbnailLoadListener> callback;
        final AtomicInteger counter = new AtomicInteger(0);
        Object tag;
        /**
         * Set to the wall-clock time in milliseconds each time submitRequest accepts the request.
         */
        long lastAccessTime;

        public BaseRequest() {
            new HashMap<>();
        }

        public void setTag(Object tagObj) {
            tag = tagObj;
        }

        public String getKey() {
            return key;
        }

        public ThumbnailLoadListener getCallback() {
            return callback != null ? callback.get() : null;
        }

        public Object getTag() {
            return tag;
        }

        @Override
        public boolean equals(Object o) {
            // Two requests are equal when the other object is an instance of this request's class
            // and the keys match; without a key, or for other types, identity from Object.equals
            // applies.
            if (!getClass().isInstance(o) || (key == null)) {
                return super.equals(o);
            }

            return key.equals(((BaseRequest) o).key);
        }

        @Override
        public int hashCode() {
            // Hashes the key so equal requests land in the same bucket; keyless requests fall back
            // to the identity hash.
            if (key != null) {
                return key.hashCode();
            }
            return super.hashCode();
        }

        protected abstract RequestMode getMode();
    }

    /**
     * Tracks pending/in-progress image loads
     */
    protected static class PendingLoad {
        final Future<BaseRequest> future;

        PendingLoad(String prefixedKey, Future<BaseRequest> future) {
            this.future = future;
        }
    }

    /**
     * Futures of submitted tasks; finished entries are pruned on each submit and every remaining
     * one is cancelled by shutdown.
     */
    protected final ArrayList<PendingLoad> activeTasks = new ArrayList<>();

    public static abstract class PoolableRequest extends BaseRequest implements Poolable {

        protected AtomicInteger explicitRefCount = new AtomicInteger(0);

        protected volatile boolean pooled = false;

        protected PoolableRequest() {
            super();
        }

        protected abstract void recycle();

        /**
         * Recycles only when no explicit reference is counted and the request is not already
         * pooled; synchronized on the request, so it cannot interleave with decrementRefCount.
         */
        public synchronized void release() {

            if (explicitRefCount.get() <= 0 && !pooled) {

                recycle();
            }
        }

        public synchronized void decrementRefCount() {
            explicitRefCount.decrementAndGet();
        }

        @Override
        public String toString() {
            // Example result: "mIsPooled: false, mExplicitRefCount: 0, " followed by Object's
            // class name and identity hash, since BaseRequest does not override toString.
            StringBuilder sb = new StringBuilder();
            sb.append("mIsPooled: ").append(pooled).append(", ");
            sb.append("mExplicitRefCount: ").append(explicitRefCount.get()).append(", ");
            sb.append(super.toString());
            return sb.toString();
        }
    }


    public ThumbnailCacheManagerImpl(Logger logger,
            com.bridato.syncdrive.android.model.configuration.ConfigurationManager networkAgent,
            ThumbnailMemoryCache thumbnailMemoryCache,
            com.bridato.syncdrive.android.model.util.StorageHelper postcardSdk,
            ResourceReleaser resourceReleaser,
            FileContentMapper contentMapper,
            LooperUtils looperUtils,
            ThumbnailTaskFactory taskFactory) {

        this.taskFactory = taskFactory;
        this.logger = logger;

        thumbnailMemoryCache.initialize();

        // Five core and five maximum threads with an unbounded queue: extra tasks wait in the
        // queue instead of adding threads, so a task is rejected only after shutdown or when the
        // queue of Integer.MAX_VALUE capacity is full.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5,
                5, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new CachingThreadFactory());
        threadPoolExecutor.setRejectedExecutionHandler(new RestartingRejectionHandler());
        executor = threadPoolExecutor;
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        final Handler handler = new Handler(looperUtils.getLooper());

        // The cast binds before the division: a 256 MiB heap limit gives 268435456 / 16 = 16777216
        // bytes, which is logged.
        final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        logger.d(TAG, "cacheSize: %d", cacheSize);

        // Overwrites the static mapper and cache directory used by every ValueLoadRequest,
        // including those of other manager instances.
        ThumbnailCacheManagerImpl.contentMapper = contentMapper;
        cacheDir = postcardSdk.getCacheDir();
        this.resourceReleaser = resourceReleaser;

        bitmapPool = new ObjectPool<>("BmpTemp");
        bitmapPool.setLogger(logger);
        // The request pools are static, so their logger becomes that of whichever manager was
        // built last.
        ContactLoadRequest.contactPool.setLogger(logger);
        CloudLoadRequest.cloudPool.setLogger(logger);
        LocalLoadRequest.localPool.setLogger(logger);
        bitmapPool.setMaxSize(6);
        ((com.bridato.syncdrive.android.model.configuration.ConfigurationManagerImpl) networkAgent).initialize();
    }

    /**
     * submits a ThumbnailRequest.
     *
     * @param request the request
     * @note no direct references allowed as WeakReferences will be used.
     */
    public void submitRequest(final ThumbnailRequest request) {
        // The cast comes before validation, so a request that is not a BaseRequest throws
        // ClassCastException, while null passes the cast and fails the check below.
        BaseRequest base_request = (BaseRequest) request;

        if (base_request == null || base_request.key == null || TextUtils.isEmpty(base_request.key)) {
            throw new IllegalArgumentException("null or empty request");
        }

        if (request instanceof ValueLoadRequest) {
            base_request.lastAccessTime = System.currentTimeMillis();
            // drop tasks that are already done or cancelled
            for (int i = 0; i < activeTasks.size(); ++i) {
                PendingLoad item = activeTasks.get(i);
                if (item != null && item.future != null
                        && (item.future.isDone() || item.future.isCancelled())) {
                    activeTasks.remove(i);
                    --i;
                }
            }

            if (!executor.isShutdown()) {
                // The task factory gets the data source, the shared pendingRequests set, the
                // request and the cache directory; the future is tracked so shutdown can cancel
                // it.
                activeTasks.add(new PendingLoad(base_request.prefixedKey, executor.submit(taskFactory.createLoadTask(base_request.getDataSource(),
                        pendingRequests, base_request, cacheDir))));
            } else {
                // The request is dropped: no task runs and its listener is not called from here.
                logger.w(TAG, "service already shutdown");
            }
        } else {
            // Any other request kind ends here with IllegalArgumentException, after its key has
            // already passed validation.
            throw new IllegalArgumentException("only ValueLoadRequest is allowed");
        }

    }


    /**
     * shuts down the cache
     *
     * @param clearCache not used
     */
    public void shutdown(boolean clearCache) {
        // Cancels each tracked future with interruption before stopping the executor;
        // executor.shutdown does not wait for running tasks to end.
        for (PendingLoad item : activeTasks) {
            if (item != null && item.future != null) {
                item.future.cancel(true);
            }
        }
        activeTasks.clear();

        executor.shutdown();
        // Clears the static mapper shared with every other manager and request; the field stays
        // non-null, so later requests still reach it.
        if (contentMapper != null) {
            contentMapper.clear();
        }
    }

    /**
     * Clears the entire cache
     */
    public void clearCache() {
        // Leaves the executor, the tracked tasks and the content mapper untouched.
        bitmapPool.clear();
        if (resourceReleaser != null) {
            resourceReleaser.release();
        }
    }

    private static class CachingThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, giving the names "CachingThread #1", "CachingThread #2" and so on.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {

            StringBuilder threadName = new StringBuilder();
            threadName.append("CachingThread #").append(threadCounter.getAndIncrement());
            Thread thread = new Thread(r, threadName.toString());
            // Daemon threads do not keep the process alive, and each thread asks for the lowest
            // scheduling priority.
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }

    private final ObjectPool<byte[]> bitmapPool;

    protected class RestartingRejectionHandler implements RejectedExecutionHandler {

        RestartingRejectionHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                r.run();
                logger.d(TAG, "RejectedTask is Restarted");
            } catch (Exception e) {
                logger.e(TAG, new StringBuilder()
                        .append("Failure to Restart the RejectedTask Error: ")
                        .append(e.getMessage())
                        .toString());
            }
        }
    }
}
