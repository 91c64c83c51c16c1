/*
 * Maps a file extension to a media category by asking the MimeTypeHelper a fixed series of
 * questions. One method gives the media loader's MediaType and the other gives the thumbnail
 * cache's ValueType. Both take the first match, so an extension the helper reports under two kinds
 * gets the earlier one: image, then audio, then video for MediaType, with document checked before
 * video for ValueType. An extension matching none of the checks falls back to OTHER in both.
 */
package com.bridato.syncdrive.android.model.util;

import app.description.MimeTypeHelper;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

public class FileUtils {

    private final MimeTypeHelper typeChecker;

    public FileUtils(MimeTypeHelper typeChecker) {
        this.typeChecker = typeChecker;
    }

    /**
     * There is no document category here, so document extensions give OTHER, unlike in
     * getThumbnailValueType.
     */
    public LatestMediaLoader.MediaType getMediaType(String extension) {

        if (typeChecker.isImageExtension(extension)) {
            return LatestMediaLoader.MediaType.PICTURE;
        }

        if (typeChecker.isAudioExtension(extension)) {
            return LatestMediaLoader.MediaType.AUDIO;
        }

        if (typeChecker.isVideoExtension(extension)) {
            return LatestMediaLoader.MediaType.VIDEO;
        }

        return LatestMediaLoader.MediaType.OTHER;
    }


    public ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType getThumbnailValueType(String nodeOrFileExt) {
        ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType thumbnailValueType =
                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.OTHER;

        if (typeChecker.isImageExtension(nodeOrFileExt)) {
            thumbnailValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE;
        } else if (typeChecker.isAudioExtension(nodeOrFileExt)) {
            thumbnailValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.SONG;
        } else if (typeChecker.isDocumentExtension(nodeOrFileExt)) {
            thumbnailValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.DOCS;
        } else if (typeChecker.isVideoExtension(nodeOrFileExt)) {
            thumbnailValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO;
        }

        return thumbnailValueType;
    }
}
