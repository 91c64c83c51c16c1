/*
 * Runs thumbnail value loads on a five-thread background pool. loadThumbnail checks a
 * ValueLoadRequest, prunes finished futures, and submits a task built by ValueLoadTaskFactory
 * along with the shared pendingRequests set and the preview folder. The constructor must run
 * before any ValueLoadRequest is created, because requests read the static instance and
 * previewFolder to build their cache key and look up their file path. BaseRequest and its
 * subclasses compare requests by cache key, and the pooled variants use static ObjectPools whose
 * logger the constructor sets. clear drops cached bytes and thumbnails, and shutdown cancels tasks
 * and stops the pool permanently.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import media.MediaBitmapLoader;
import app.bitmap2.ObjectPool;
import cache.ThumbCache;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import app.settings.FeatureConfig;
import app.asset.ContentItem;
import imaging.ImageManager;
import app.lazy.ModelHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThumbnailCacheManagerImpl implements ThumbnailCacheManager {

    private final static String TAG = ThumbnailCacheManager.class.getSimpleName();

    /**
     * Each constructor call sets this from settings. ValueLoadRequest compares local paths against
     * it to choose the preview prefix, so it must be set before a request is built.
     */
    private static String previewFolder;

    /**
     * Points at the most recently constructed manager. ValueLoadRequest and its prefix switches
     * reach contentMapper through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static ThumbnailCacheManagerImpl instance;

    /**
     * Every load task receives this same set on submission. Because BaseRequest equality uses
     * cacheKey, two requests with the same key count only once in it.
     */
    private final Set<BaseRequest> pendingRequests = new HashSet<>();

    /**
     * Holds the futures of submitted loads. loadThumbnail drops finished or cancelled ones before
     * adding a new one, and shutdown cancels whatever remains.
     */
    protected final ArrayList<PendingRequest> futures = new ArrayList<>();

    private final Logger logger;

    private final ObjectPool<byte[]> memoryCache;

    private final ExecutorService executor;

    private final MediaBitmapLoader cacheProvider;

    private final ValueLoadTaskFactory callableFactory;

    private final FeatureConfig settings;
    private final FileContentMapper contentMapper;

    private final ImageManager diskCache;

    private final Context context;

    public ThumbnailCacheManagerImpl(Logger logger, CacheConfig config, MediaBitmapLoader cacheProvider,
            ModelHolder modelHolder,
                                     ValueLoadTaskFactory valueLoadTaskFactory,
                                     FeatureConfig settings,
                                     FileContentMapper contentMapper,
                                     ImageManager diskCache,
                                     Context context) {
        callableFactory = valueLoadTaskFactory;
        this.settings = settings;
        instance = this;
        this.logger = logger;

        ThreadFactory threadFactory = new CachingThreadFactory();
        // Five core and five maximum threads with an unbounded queue, so extra loads wait instead
        // of creating threads, and the pool rejects work only after shutdown. Core threads may
        // time out, so a pool idle for 60 seconds holds no threads.
        executor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        ((ThreadPoolExecutor) executor).setRejectedExecutionHandler(new RestartRejectedHandler());
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);

        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);

        // The cast applies to maxMemory() before the division, so a 268435456-byte heap gives
        // 16777216. The value is only logged.
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 16;

        logger.d(TAG, "cacheSize: %d", cacheSize);

        this.contentMapper = contentMapper;

        previewFolder = settings.getPreviewFolder();
        this.cacheProvider = cacheProvider;

        // A byte-array pool capped at six entries a few lines below; clear empties it.
        memoryCache = new ObjectPool<>("BmpTemp");

        memoryCache.setLogger(logger);
        // The three request pools are static, so every construction replaces their logger for all
        // managers.
        ContactLookupRequest.contactCache.setLogger(logger);
        CloudGalleryRequest.cloudCache.setLogger(logger);
        LocalGalleryRequest.localCache.setLogger(logger);

        memoryCache.setMaxSize(6);
        settings.isThumbnailSwapEnabled();
        this.diskCache = diskCache;
        this.context = context;
    }

    @Override
    public void loadThumbnail(ThumbnailRequest request) {
        // Only ValueLoadRequest is supported: any other BaseRequest passes the key check and then
        // fails the cast below with ClassCastException.
        BaseRequest baseRequest = (BaseRequest) request;
        // TextUtils.isEmpty is also true for null, so a missing key is rejected with
        // IllegalArgumentException either way.
        if (baseRequest.cacheKey == null || TextUtils.isEmpty(baseRequest.cacheKey)) {
            throw new IllegalArgumentException("null or empty request");
        }
        long startTime = System.currentTimeMillis();
        // Removing an item shifts later items left, so i steps back to re-examine the same index.
        // With [done, done, running], both done entries are removed and only the running one
        // stays.
        for (int i = 0; i < futures.size(); i++) {
            PendingRequest futureReq = futures.get(i);
            if (futureReq != null && futureReq.future != null && (futureReq.future.isDone() || futureReq.future.isCancelled())) {
                futures.remove(i);
                i--;
            }
        }

        // After shutdown the request is only logged and dropped: no task runs and no callback is
        // invoked here.
        if (!executor.isShutdown()) {
            ValueLoadRequest valueLoadRequest = (ValueLoadRequest) request;
            // The callable receives the request's DAO arguments, the shared pending set, the
            // request itself and the preview folder. Its Future is kept so shutdown can cancel it.
            futures.add(new PendingRequest(baseRequest.filePath,
                    executor.submit(callableFactory.create(((ValueLoadRequest) baseRequest).getFactoryArgs(), pendingRequests, valueLoadRequest, previewFolder))));
        } else {
            logger.w(TAG, "service already shutdown");
        }
    }

    @Override
    public void clear() {
        // The byte pool is always emptied, but thumbnail files are erased only when a bitmap
        // loader was injected.
        memoryCache.clear();
        if (cacheProvider != null) {
            ThumbCache.eraseImageThumbCache();
        }
    }

    @Override
    public void shutdown(boolean reset) {
        // cancel(true) interrupts tasks that are already running as well as stopping queued ones.
        for (PendingRequest future : futures) {
            if (future != null && future.future != null) {
                future.future.cancel(true);
            }
        }
        futures.clear();
        // A shut-down executor cannot be restarted, so every later loadThumbnail call is dropped.
        executor.shutdown();
        if (contentMapper != null) {
            contentMapper.clear();
        }
        // The image loader's cache is cleared only on reset, so a plain shutdown keeps cached thumbnails.
        if (reset) {
            diskCache.clearMemory(context);
        }
    }

    public static abstract class PooledRequest extends BaseRequest implements Releasable {

        protected AtomicInteger explicitRefCount = new AtomicInteger(0);

        protected PooledRequest() { }

        /**
         * Recycles only when explicitRefCount is zero or below. The count starts at zero, so a
         * request whose count was never raised is recycled on its first release.
         */
        @Override
        public synchronized void onRelease() {

            if (explicitRefCount.get() <= 0) {
                recycle();
            }
        }

        @Override
        public String toString() {
            // Always reports mIsPooled as false, followed by the current explicit count and
            // BaseRequest's own string.
            return "mIsPooled: " + false + ", mExplicitRefCount: " + explicitRefCount.get() + ", " + super.toString();
        }

        protected abstract void recycle();

        /** The request's label in logs: its cache key. */
        public String getLabel() {
            return cacheKey;
        }
    }

    public static abstract class BaseRequest implements ThumbnailRequest {

        /**
         * Held weakly, so its owner can be collected while a load runs. getCallback then returns
         * null, and callers must check for that.
         */
        WeakReference<ThumbnailCallback> callback;
        Object data;
        public String cacheKey;
        public String filePath;
        final AtomicInteger refCount = new AtomicInteger(0);

        public BaseRequest() {
            new HashMap<>();
        }

        public ThumbnailCallback getCallback() {
            return callback != null ? callback.get() : null;
        }

        @Override
        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        /**
         * Two requests are equal when o is an instance of this request's runtime class and both
         * have equal non-null cacheKeys; without a cacheKey, identity is used. hashCode follows
         * the same split, which keeps HashSet lookups consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (getClass().isInstance(o) && cacheKey != null) {
                BaseRequest theirRequest = (BaseRequest) o;
                return cacheKey.equals(theirRequest.cacheKey);
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return cacheKey != null ? cacheKey.hashCode() : super.hashCode();
        }

        public abstract RequestMode getRequestMode();
    }

    public static class ValueLoadRequest extends BaseRequest {

        public enum ImageValueCheckType {
            LOCAL_PATH_ONLY,
            PREVIEW_PATH_ONLY,
            PREVIEW_THEN_LOCAL;
        }

        public enum ValueRequestMode {
            SAVE,
            GET,

            IGNORE;

        }

        /**
         * The string form feeds keyPrefixFor. IMAGE_FOR_VIDEO shares "image" with IMAGE, so both
         * give the same prefix there.
         */
        public enum ValueType {
            IMAGE("image"),
            SONG("song"),

            VIDEO("video"),

            DOCS("docs"),

            IMAGE_FOR_VIDEO("image"),

            OTHER("other");

            private final String mStringValue;

            ValueType(String stringValue) {
                this.mStringValue = stringValue;
            }

            /**
             * Maps the item's data class number to a type by exact match: 4 to DOCS, 16 to SONG,
             * 64 to VIDEO, 32 to IMAGE, and any other value to OTHER.
             */
            public static ValueType from(ContentItem item) {
                if (item.getDataClassType() == 4L) {
                    return DOCS;
                } else if (item.getDataClassType() == 16L) {
                    return SONG;
                } else if (item.getDataClassType() == 64L) {
                    return VIDEO;
                } else if (item.getDataClassType() == 32L) {
                    return IMAGE;
                }
                return OTHER;
            }

            @Override
            public String toString() {
                return mStringValue;
            }
        }

        private final ThumbnailLocalFileDao factoryArgs;
        private String prefix;
        private String key;
        private ValueType valueType;
        private ValueRequestMode mode;
        private String localPath;
        private long timestamp;

        /**
         * Each request starts as PREVIEW_THEN_LOCAL until setCheckType changes it.
         */
        private ImageValueCheckType checkType = ImageValueCheckType.PREVIEW_THEN_LOCAL;

        public ValueLoadRequest(String key, ValueType valueType, ValueRequestMode mode,
                String localPath, long timestamp,
                ThumbnailCallback callback, ThumbnailLocalFileDao factoryArgs) {

            this.factoryArgs = factoryArgs;
            // A null key throws NullPointerException here, and a null valueType throws at the
            // switch below.
            Objects.requireNonNull(key, "key must not be null");

            String prefix;
            // Image types use the preview prefix when localPath starts with previewFolder. For
            // example, with folder "/p/", path "/p/a.jpg" and key "42", cacheKey becomes
            // value_index_prefix:image:preview:42. An empty path keeps the plain image prefix, and
            // a non-empty path needs previewFolder to be non-null.
            switch (valueType) {
            case IMAGE:
            case IMAGE_FOR_VIDEO:
                prefix = TextUtils.isEmpty(localPath) ? "value_index_prefix:image:" : (localPath.startsWith(previewFolder) ? "value_index_prefix:image:preview:" : "value_index_prefix:image:");
                break;
            case VIDEO:
                prefix = "value_index_prefix:video:";
                break;
            case SONG:
                prefix = "value_index_prefix:song:";
                break;
            case DOCS:
                prefix = "value_index_prefix:docs:";
                break;
            case OTHER:
                prefix = "value_index_prefix:other:";
                break;
            // Unreachable with the current enum, since every value is handled above.
            default:
                throw new IllegalArgumentException("invalid valueType: " + valueType);
            }

            this.key = key;
            cacheKey = prefix + this.key;
            this.valueType = valueType;
            this.mode = mode;
            this.prefix = prefix;
            this.localPath = localPath;
            this.timestamp = timestamp;


            // The file path is looked up through the static manager instance, so creating a
            // request before any manager exists throws NullPointerException.
            filePath = instance.contentMapper.getCachedHash(cacheKey);

            this.callback = new WeakReference<>(callback);
        }

        /**
         * Built from the type's string form, so it never gives the preview prefix; IMAGE gives
         * value_index_prefix:image:.
         */
        public static String keyPrefixFor(ValueType valueType) {
            return "value_index_prefix:" + valueType + ":";
        }

        @Override
        public RequestMode getRequestMode() {
            return RequestMode.VALUE;
        }

        public ImageValueCheckType getCheckType() {
            return checkType;
        }

        public ThumbnailLocalFileDao getFactoryArgs() {
            return factoryArgs;
        }

        public String getKey() {
            return key;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getPrefix() {
            return prefix;
        }

        public ValueRequestMode getMode() {
            return mode;
        }

        public ValueType getValueType() {
            return valueType;
        }

        /**
         * Returns the same mode as getMode.
         */
        public ValueRequestMode getLoadMode() {
            return mode;
        }

        public void setCheckType(ImageValueCheckType checkType) {
            this.checkType = checkType;
        }

        /**
         * Resets prefix, cacheKey and filePath together. Because equals and hashCode use cacheKey,
         * switching the prefix while the request sits in a hash set such as pendingRequests leaves
         * it stored under its old hash.
         */
        public void useImagePrefix() {
            prefix = "value_index_prefix:image:";
            cacheKey = prefix + key;
            filePath = instance.contentMapper.getCachedHash(cacheKey);
        }

        /**
         * Does the same recomputation as useImagePrefix with the preview prefix, and the same
         * hash-set caution applies.
         */
        public void usePreviewPrefix() {
            prefix = "value_index_prefix:image:preview:";
            cacheKey = prefix + key;
            filePath = instance.contentMapper.getCachedHash(cacheKey);
        }
    }

    public enum RequestMode {
        LOCAL_GALLERY,
        CLOUD_GALLERY,
        VALUE,
        CONTACT_LOOKUP;
    }

    public static abstract class GalleryRequest extends PooledRequest {

    }

    public static class CloudGalleryRequest extends GalleryRequest {
        protected static final ObjectPool<CloudGalleryRequest> cloudCache = new ObjectPool<>("CloudLR");

        @Override
        public RequestMode getRequestMode() {
            return RequestMode.CLOUD_GALLERY;
        }

        /**
         * recycle throws AbstractMethodError, so onRelease on this type throws whenever
         * explicitRefCount is zero or below, as it does for the other two pooled types.
         */
        protected void recycle() {
            throw new AbstractMethodError();
        }
    }

    public static class LocalGalleryRequest extends GalleryRequest {
        protected static final ObjectPool<LocalGalleryRequest> localCache =
                new ObjectPool<>("LocalLR");

        @Override
        public RequestMode getRequestMode() {
            return RequestMode.LOCAL_GALLERY;
        }

        protected void recycle() {
            throw new AbstractMethodError();
        }
    }

    public static class ContactLookupRequest extends PooledRequest {
        protected static final ObjectPool<ContactLookupRequest> contactCache = new ObjectPool<>("ContactLR");

        static {
            // Runs once when the class loads and caps the contact request pool at ten entries.
            contactCache.setMaxSize(10);
        }

        @Override
        public RequestMode getRequestMode() {
            return RequestMode.CONTACT_LOOKUP;
        }

        protected void recycle() {
            throw new AbstractMethodError();
        }
    }

    /**
     * Wraps a submitted load's Future so the manager can prune and cancel it.
     */
    protected static class PendingRequest {
        final Future<BaseRequest> future;

        PendingRequest(String bitmap, Future<BaseRequest> future) {
            this.future = future;
        }
    }

    protected class RestartRejectedHandler implements RejectedExecutionHandler {

        /**
         * The queue is unbounded, so the pool rejects work only once it is shut down. This handler
         * then runs the late task synchronously on the submitting thread and logs any exception
         * instead of rethrowing it.
         */
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                r.run();
                logger.d(TAG, "RejectedTask is Restarted");
            } catch (Exception e) {
                logger.e(TAG, "Failure to Restart the RejectedTask Error: " + e.getMessage());
            }
        }
    }

    private static class CachingThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Names threads CachingThread #1, #2 and onward, as daemon threads at minimum priority
            // that do not keep the process alive.
            Thread thread = new Thread(r, "CachingThread #" + threadCounter.getAndIncrement());
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
