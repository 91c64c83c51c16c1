package com.minonia.mobilecomponents.android.thumbnailmanager

import com.minonia.syncdrive.android.image.util.FileContentMapper
import media.MediaImage as BaseImageRequest

/**
 * extends [BaseImageRequest]
 * and overrides methods
 *
 * @param uid unique ID/ key
 * @param remoteUrl remote url of the image
 * @param fileContentMapper maps the uid to its cached hash
 */
internal open class MediaImageRequest<T> : BaseImageRequest<T> {
    /**
     * Both flags are fixed at construction; cacheable defaults to false and retryable to true.
     */
    private val cacheable: Boolean
    private var retryable: Boolean

    /**
     * The uid is not stored; the base request gets the hash the mapper holds for it instead.
     */
    constructor(
        uid: String,
        remoteUrl: String,
        fileContentMapper: FileContentMapper,
        cacheable: Boolean = false,
        retryable: Boolean = true,
        data: T? = null
    ) : super(fileContentMapper.getCachedHash(uid), remoteUrl, data) {
        this.cacheable = cacheable
        this.retryable = retryable
    }

    fun isRetryable(): Boolean {
        return retryable
    }

    fun isCacheable(): Boolean {
        return cacheable
    }
}
