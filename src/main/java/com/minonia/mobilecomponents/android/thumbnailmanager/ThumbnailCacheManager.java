/*
 * Defines the thumbnail loading contract. Callers pass a ThumbnailRequest to loadThumbnail, and
 * results come back through ThumbnailCallback as the request plus either a file path or an error.
 * clear and shutdown end the manager's work. CacheRequestInfo holds a media item's type, key,
 * local and preview paths, and size; the size can be read only through getSize.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

public interface ThumbnailCacheManager {

    enum MediaType {
        PICTURE, VIDEO, SONG, DOC
    }

    class CacheRequestInfo {
        public MediaType mediaType;
        public String key;
        public String localPath;
        public String previewPath;

        private long size = 0;

        public CacheRequestInfo(MediaType type, String key, String path, String previewPath, long size) {
            this.mediaType = type;
            this.key = key;
            this.localPath = path;
            this.previewPath = previewPath;
            this.size = size;
        }
        public CacheRequestInfo(MediaType type, String key, String path, long itemId, boolean foreground,
                String fetchData, String previewPath, long size) {
            this.mediaType = type;
            this.key = key;
            this.localPath = path;
            this.previewPath = previewPath;
            this.size = size;
        }

        public long getSize() {
            return size;
        }
    }

    interface ThumbnailCallback {
        void onSuccess(final ThumbnailRequest request, final String filePath);

        void onError(ThumbnailRequest request, Throwable aThrowable);
    }

    interface ThumbnailRequest {
        Object getData();
    }

    void loadThumbnail(ThumbnailRequest request);

    void clear();

    void shutdown(boolean reset);
}
