/*
 * Declares the thumbnail request contract: a request exposes the ThumbnailRequester it loads from,
 * and a ThumbnailLoadListener receives either the loaded path or the failure for that request.
 * MediaType and ThumbnailDescriptor carry plain per-item data.
 */
package com.bridato.syncdrive.android.model.thumbnails;

public interface ThumbnailCacheManager {
    /**
     * Thumbnail load request
     */
    interface ThumbnailRequest {
        ThumbnailRequester getDataSource();
    }

    enum MediaType {
        PICTURE,
        VIDEO,
        SONG,
        DOC
    }

    /**
     * Callback for {@link ThumbnailRequest @ThumbnailRequest} events
     */
    interface ThumbnailLoadListener {
        void onLoaded(ThumbnailRequest request, String path);

        void onFailed(ThumbnailRequest request, Throwable ex);
    }

    /**
     * Marker type with no members of its own; BaseLoadRequest in the implementation is the request
     * type that implements it.
     */
    interface CacheableThumbnailRequest extends ThumbnailRequest {
    }

    class ThumbnailDescriptor {
        public MediaType mediaType;
        public String itemId;
        public String url;
        public String path;

        /**
         * Keeps oldestAncestor in the url field, so both constructors fill the same four fields.
         */
        public ThumbnailDescriptor(MediaType mediaType,
                String itemId,
                String oldestAncestor,
                long id,
                boolean addTrashExtension,
                String folderId,
                String path) {

            this.mediaType = mediaType;
            this.itemId = itemId;
            this.url = oldestAncestor;
            this.path = path;
        }

        public ThumbnailDescriptor(MediaType mediaType, String itemId, String url, String path) {
            this.mediaType = mediaType;
            this.itemId = itemId;
            this.url = url;
            this.path = path;
        }
    }
}
