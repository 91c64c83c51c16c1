/*
 * Checks whether a description item has a usable local copy. It asks the thumbnail cache manager
 * for the item's cached path and reports the outcome to a ValidationListener, along with the
 * request id and tag. validate chooses the value type from the item's extension, and validateItem
 * builds a GET request whose answer reaches the shared cacheCallback. On success, the path must
 * exist according to the DownloadController and, in preview-only mode, must not lie in the preview
 * folder; it is then stored on the item. Because currentItem is one field, a second validateItem
 * call before the answer arrives makes both responses report the newer item.
 */
package cache.validation;

import android.text.TextUtils;

import app.device.LocalFileDao;
import app.mediastore.DownloadController;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.mockable.java.lang.ThreadUtils;

@AutoFactory(allowSubclasses = true)
public class LocalCacheValidator {

    /**
     * Both callbacks receive the constructor's requestId and whatever tag is set when the response
     * arrives.
     */
    public interface ValidationListener {
        void onValidationFailed(int requestId, DescriptionItem item, Object objectTag);

        void onValidationSucceeded(int requestId, DescriptionItem item, Object objectTag);
    }

    private final Logger logger;
    private final ThreadUtils threadUtils;
    private final FileUtils fileUtils;
    private final DownloadController fileChecker;
    private final LocalFileDao requestOptions;
    /**
     * Fixed at construction and echoed in every callback, so one listener can tell several
     * validators apart.
     */
    private int requestId;
    private ValidationListener listener;
    private DescriptionItem currentItem;
    protected boolean previewOnly;
    /**
     * Read once in the constructor; later changes in DataStorage are not seen by this validator.
     */
    private String previewFolder;
    private ThumbnailCacheManager thumbnailCacheManager;
    private Object tag;

    public LocalCacheValidator(@Provided Logger logger, @Provided ThreadUtils threadUtils,
                               @Provided DataStorage userSettings, @Provided FileUtils fileUtils,
                               @Provided ThumbnailCacheManager thumbnailCacheManager,
                               ValidationListener listener, int requestId, LocalFileDao requestOptions,
                               @Provided DownloadController fileChecker) {
        this.logger = logger;
        this.threadUtils = threadUtils;
        this.listener = listener;
        this.fileUtils = fileUtils;
        this.thumbnailCacheManager = thumbnailCacheManager;
        this.requestId = requestId;
        previewFolder = userSettings.getPreviewFolder();
        this.requestOptions = requestOptions;
        this.fileChecker = fileChecker;
    }

    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }

    public void setTag(Object objectTag) {
        tag = objectTag;
    }

    public void validate(DescriptionItem item) {
        if (item == null) {
            // A null item only dumps the stack and triggers no listener callback, so the caller
            // gets no result.
            threadUtils.dumpStack();
        }
        if (item != null) {
            String extension = item.getExtension();
            validateItem(item, fileUtils.getThumbnailValueType(extension));
        }
    }

    public void validateItem(DescriptionItem item, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType valueType) {
        currentItem = item;
        // A null or empty uid fails at once without contacting the cache. That failure is
        // delivered only when a listener is set.
        if (TextUtils.isEmpty(item.getItemUid())) {
            if (listener != null && currentItem != null) {
                listener.onValidationFailed(requestId, currentItem, tag);
            } else {
                logger.warn("LocalCacheValidator", "validate, mListener is null");
            }
            return;
        }
        ThumbnailCacheManagerImpl.ValueLoadRequest request =
            new ThumbnailCacheManagerImpl.ValueLoadRequest(item.getItemUid(), valueType,
                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.GET, null, item.getSize(), cacheCallback,
                requestOptions);
        // Preview-only mode accepts only a local path, while the default also considers a preview
        // before the local copy.
        request.setCheckType(previewOnly ? ThumbnailCacheManagerImpl.ValueLoadRequest.ImageValueCheckType.LOCAL_PATH_ONLY
            : ThumbnailCacheManagerImpl.ValueLoadRequest.ImageValueCheckType.PREVIEW_THEN_LOCAL);
        request.setData(item);
        thumbnailCacheManager.loadThumbnail(request);
    }

    /**
     * One callback object serves every request this validator issues. It reads previewOnly,
     * listener, tag and currentItem when the response arrives, not when the request was made.
     */
    protected ThumbnailCacheManager.ThumbnailCallback cacheCallback = new ThumbnailCacheManager.ThumbnailCallback() {
        @Override
        public void onSuccess(ThumbnailCacheManager.ThumbnailRequest cacheRequest, String uri) {
            ThumbnailCacheManagerImpl.BaseRequest request = (ThumbnailCacheManagerImpl.BaseRequest) cacheRequest;
            logger.debug("LocalCacheValidator", "cached, {cT, v}: {%s, %s}", request.cacheKey, uri);
            // For example, with previewOnly true a uri under previewFolder fails even if the file
            // exists. With previewOnly false, only the existence check decides.
            if (listener != null) {
                // a preview copy does not count when only real local files are accepted
                if ((previewOnly && !TextUtils.isEmpty(uri) && uri.startsWith(previewFolder))
                    || !fileChecker.fileExists(uri))  {
                    logger.debug("LocalCacheValidator", "file in preview folder/not exist, ignore: %s", uri);
                    listener.onValidationFailed(requestId, currentItem, tag);
                } else {
                    // The path is stored before success is reported, so the listener receives the
                    // item already carrying it.
                    currentItem.setLocalFilePath(uri);
                    listener.onValidationSucceeded(requestId, currentItem, tag);
                }
            } else {
                logger.warn("LocalCacheValidator", "onLoadResponse, mListener is null");
            }
        }

        @Override
        public void onError(ThumbnailCacheManager.ThumbnailRequest cpdRequest, Throwable t) {
            ThumbnailCacheManagerImpl.BaseRequest request = (ThumbnailCacheManagerImpl.BaseRequest) cpdRequest;
            // An error from the cache manager is reported as the same validation failure as a
            // missing file.
            logger.debug("LocalCacheValidator", "not cached, cT: %s", request.cacheKey);
            if (listener != null) {
                listener.onValidationFailed(requestId, currentItem, tag);
            } else {
                logger.warn("LocalCacheValidator", "onLoadError, mListener is null");
            }
        }

    };

}
