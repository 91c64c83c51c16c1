/*
 * Loads thumbnails for content items from a remote service or from local files, and delivers them
 * into an ImageView or through a completion callback. Items with an empty URI path go remote:
 * ThumbnailUrlBuilder turns the item into a request, and imageManager fetches it. Other items are
 * decoded through localThumbnailsFactory or loaded from the file. Remote callback loads get an id
 * from a shared counter, and their image target goes into a shared map so that cancelRequest can
 * clear it; the load callback removes the entry when a result arrives. clearCache resets the
 * caches, the retry hash, the counter and the map together.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import app.asset.AssetAttribute
import app.asset.ContentItem
import com.minonia.android.util.Logger
import com.minonia.salt.LinkBuilder
import com.minonia.salt.Thumbnail
import com.minonia.salt.util.Log
import com.minonia.syncdrive.android.image.util.BitmapCallback
import com.minonia.syncdrive.android.image.util.FileContentMapper
import imaging.ImageManager
import app.settings.FeatureConfig
import com.bumptech.glide.request.target.Target as ImageTarget
import app.cache.di.ThumbnailCacheHolder as ThumbnailCacheClearer
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

public open class ThumbnailManager(
    private val thumbnailConfigurable: FeatureConfig,
    private val thumbnailCacheManager: ThumbnailCacheManager,
    private val thumbnailLocalFileDao: ThumbnailLocalFileDao,
    private val log: Logger,
    private val imageManager: ImageManager,
    private val context: Context,
    private val clearThumbnailCache: ThumbnailCacheClearer,
    private val localThumbnailsFactory: LocalThumbnailsFactory,
    private val thumbnailURLBuilder: ThumbnailUrlBuilder,
    private val logSalt: Log,
    private val fileContentMapper: FileContentMapper,
    private val thumbnailRetryHash: ThumbnailRetryHash
) {
    /**
     * cancels the pending request for the given identifier
     *
     * @param identifier
     */
    public fun cancelRequest(identifier: Int) {
        log.debug("q", "cancel for identifier=%s", identifier)
        try {
            // NO_ID marks loads that were never registered, such as local loads, so there is
            // nothing to remove.
            if (NO_ID != identifier) {
                // The entry is removed before its target is cleared, so a second cancel for the
                // same id, or a cancel after the load callback already ran, finds nothing and does
                // nothing.
                val target = pendingRequests.remove(identifier)
                if (null != target) {
                    imageManager.clearTarget(context, target)
                }
            }
        } catch (e: Exception) {
            // Failures while clearing are logged and swallowed, so cancelRequest does not throw to
            // its caller.
            log.error("q", "exception in cancel for identifier ", e)
        }
    }

    /**
     * Clears the Cache Manager
     */
    public fun clearCache() {
        log.debug("q", "method for clearing cache")
        thumbnailCacheManager.shutdown(true)
        clearThumbnailCache.clear()
        thumbnailRetryHash.clear()
        // Ids come from incrementAndGet, so after this reset the next id handed out is 2, and ids
        // issued before the reset can be issued again.
        requestIds.set(1)
        // Pending targets are dropped without clearTarget, so later cancelRequest calls for those
        // ids find nothing.
        pendingRequests.clear()
        fileContentMapper.clear()
    }

    /**
     * Fetches a thumbnail and return NO_ID which represents the cancellation token
     *
     * @param imageView
     * @param folderItem
     * @param thumbnailType
     */
    public fun fetchForFolderItem(
        imageView: ImageView,
        folderItem: ContentItem,
        thumbnailType: Int
    ): Int {
        log.debug("q", "fetch for folder item, folderItem=%s ThumbnailType=%s",
            folderItem, thumbnailType).run {
            // Type 1 selects the thumbnail size and any other value selects the preview size. The
            // log call's result only serves as the receiver of run, and the return inside run
            // leaves this method.
            val thumbnail = if (thumbnailType == 1) {
                Thumbnail(0, 0).thumbnail
            } else {
                Thumbnail(0, 0).preview
            }
            return fetchThumbnailIntoView(imageView, folderItem, thumbnail)
        }
    }

    /**
     * Displays the thumbnail of the given item in the image view and returns NO_ID
     *
     * @param imageView
     * @param folderItem
     * @param thumbnail
     */
    public fun fetchThumbnailIntoView(
        imageView: ImageView,
        folderItem: ContentItem,
        thumbnail: Thumbnail
    ): Int {
        log.debug("q",
            "fetch thumbnail for folder item with imageview, folderItem=%s thumbnail=%s",
            folderItem,
            thumbnail
        )
        val recipeName = thumbnailConfigurable.recipeName
        log.debug(
            "q", "fetch for folder item, folderItem=%s recipeName=%s  thumbnail=%s",
            folderItem, recipeName, thumbnail
        )
        // This stays 0 when the item has no placeholder attribute. The loop also stops at the
        // first attribute with that name even when its value is not an Int, leaving 0.
        var placeholderId = 0
        val customAttributeList = folderItem.customAttributes
        for (attribute in customAttributeList) {
            if (attribute.name == "placeholder_image_resource_id") {
                val value = attribute.value
                if (value is Int) {
                    placeholderId = value
                }
                break
            }
        }

        val uri = folderItem.uri
        // A null URI, a null path and an empty path all count as remote items; anything else is
        // treated as a local file.
        if (TextUtils.isEmpty(uri?.path)) {
            try {
                // buildRequest throws when it cannot produce a request. The catch then shows the
                // placeholder, and it also covers failures thrown by loadThumbnailBitmap.
                val mediaImage = thumbnailURLBuilder.buildRequest(
                    folderItem,
                    thumbnail,
                    createLinkBuilder(recipeName)
                )
                imageManager.loadThumbnailBitmap(
                    context, mediaImage, thumbnail.height,
                    thumbnail.width, placeholderId, imageView
                )
            } catch (e: Exception) {
                log.error("q", "The FolderItem could not be parsed to MediaImage.", e)
                imageView.setImageResource(placeholderId)
            }
        } else {
            log.debug(
                "q", "displaying Bitmap - Uri = %s localFilePath = %s",
                uri.toString(),
                uri!!.path
            )
            var bitmap: Bitmap? = null
            val imageIdentifier = findAttributeValue(
                "image_id_key",
                customAttributeList
            )
            // A local decode is tried only when the item carries an image_id_key attribute with a
            // non-null value; otherwise the file at the URI path is loaded through imageManager.
            if (customAttributeList.isNotEmpty() && imageIdentifier != null) {
                val mimeType =
                    findAttributeValue("orientation_key", customAttributeList) as? String
                // Only a Long identifier is decoded, and any other type leaves bitmap null so that
                // the placeholder is shown. The flag passed on is true exactly when dataClassType
                // is 32.
                if (imageIdentifier is Long) {
                    bitmap = localThumbnailsFactory.createThumbnail(
                        uri,
                        imageIdentifier,
                        folderItem.dataClassType == 32L,
                        mimeType,
                        null,
                        thumbnail.height,
                        thumbnail.width
                    )
                }
                if (null != bitmap) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    imageView.setImageResource(placeholderId)
                }
            } else {
                imageManager.loadImage(
                    context,
                    File(uri.path), uri, thumbnail.height,
                    thumbnail.width, placeholderId, imageView
                )
            }
        }
        // Loads started here are never put into pendingRequests, so there is nothing to cancel and
        // NO_ID is returned in every branch.
        return NO_ID
    }

    /**
     * Fetches a thumbnail by Url and returns the request id which represents the cancellation token
     *
     * @param imageUrl
     * @param thumbnail
     * @param completion
     */
    public fun fetchThumbnailByUrl(
        imageUrl: String,
        thumbnail: Thumbnail,
        completion: (Bitmap?, Throwable?) -> Unit
    ): Int {
        // Ids come from the shared counter; with a fresh counter the first id is 2.
        var requestId = requestIds.incrementAndGet()
        val callback = createLoadCallback(
            completion, requestId
        )
        // The URL serves as both uid and URL, so with the base builder MediaImageRequest looks up
        // its cached hash by the URL itself.
        val mediaImage = thumbnailURLBuilder.createRequest(imageUrl, imageUrl)
        val finished = AtomicBoolean(false)
        imageManager.getThumbnailAsBitmap(
            context, mediaImage, trackCompletion(callback, finished), thumbnail.height,
            thumbnail.width
        )
        // The target is only known after loadBitmap; if the callback already ran, the entry is
        // dropped again at once.
        val target = mediaImage.getTarget()
        // When no target is available, no entry is stored; the id is still returned, but
        // cancelRequest with it does nothing.
        if (target != null) {
            pendingRequests[requestId] = target
            if (finished.get()) {
                pendingRequests.remove(requestId)
            }
        }
        // The caller passes this id to cancelRequest. It refers to a stored target only until the
        // load callback fires or clearCache runs.
        return requestId
    }

    /**
     * fetch method for thumbnail type
     *
     * @param folderItem
     * @param thumbnailType
     * @param completion
     */
    public fun fetchThumbnailForType(
        folderItem: ContentItem,
        thumbnailType: Int,
        completion: (Bitmap?, Throwable?) -> Unit
    ): Int {
        log.debug(
            "q", "fetch for folder item, folderItem=%s ThumbnailType=%s",
            folderItem, thumbnailType
        ).run {
            // The type mapping is the same as in fetchForFolderItem: 1 gives the thumbnail size
            // and anything else gives the preview size.
            val thumbnail = if (thumbnailType == 1) {
                Thumbnail(0, 0).thumbnail
            } else {
                Thumbnail(0, 0).preview
            }
            return fetchThumbnail(folderItem, thumbnail, completion)
        }
    }

    /**
     * Fetches the thumbnail of the given item and returns the request id, or NO_ID for local files
     *
     * @param folderItem
     * @param thumbnail
     * @param completion
     */
    public fun fetchThumbnail(
        folderItem: ContentItem,
        thumbnail: Thumbnail,
        completion: (Bitmap?, Throwable?) -> Unit
    ): Int {
        log.debug(
            "q", "fetch for folder item, folderItem=%s thumbnail=%s",
            folderItem, thumbnail
        )
        val recipeName = thumbnailConfigurable.recipeName
        log.debug(
            "q", "fetch for folder item, folderItem=%s recipeName=%s  thumbnail=%s",
            folderItem, recipeName, thumbnail
        )
        // This stays NO_ID for local items, which are never registered for cancellation.
        var requestId = NO_ID

        val uri = folderItem.uri
        if (TextUtils.isEmpty(uri?.path)) {
            // An id is taken only for remote items, and it is taken before the request is built,
            // so an id is used up even when building fails.
            requestId = requestIds.incrementAndGet()
            val callback = createLoadCallback(
                completion, requestId
            )
            try {
                val mediaImage = thumbnailURLBuilder.buildRequest(
                    folderItem,
                    thumbnail,
                    createLinkBuilder(recipeName)
                )
                val finished = AtomicBoolean(false)
                imageManager.getThumbnailAsBitmap(
                    context, mediaImage,
                    trackCompletion(callback, finished), thumbnail.height, thumbnail.width
                )
                val target = mediaImage.getTarget()
                if (target != null) {
                    pendingRequests[requestId] = target
                    if (finished.get()) {
                        pendingRequests.remove(requestId)
                    }
                }
            } catch (e: Exception) {
                log.error("q", "The FolderItem could not be parsed to MediaImage.", e)
                // The failure is routed through the callback, which removes any pending entry for
                // this id before completion receives the exception.
                callback.onResult(null, e)
            }
        } else {
            // NO_ID makes the callback skip the pending map, since local loads are never
            // registered.
            val callback = createLoadCallback(
                completion, NO_ID
            )
            log.debug(
                "q", "displaying Bitmap - Uri = %s localFilePath = %s",
                uri.toString(),
                uri!!.path
            )
            val imageIdentifier = findAttributeValue(
                "image_id_key",
                folderItem.customAttributes
            )
            // The same rule applies as in fetchThumbnailIntoView: an image_id_key value selects a
            // local decode, and otherwise the file is loaded through imageManager.
            if (folderItem.customAttributes.isNotEmpty() && imageIdentifier != null) {
                var bitmap: Bitmap? = null
                val mimeType = findAttributeValue(
                    "orientation_key",
                    folderItem.customAttributes
                ) as? String
                if (imageIdentifier is Long) {
                    bitmap = localThumbnailsFactory.createThumbnail(
                        uri,
                        imageIdentifier,
                        folderItem.dataClassType == 32L,
                        mimeType,
                        null,
                        thumbnail.height,
                        thumbnail.width
                    )
                }
                if (null != bitmap) {
                    // A decoded bitmap goes to completion directly. A failed or skipped decode
                    // reaches completion through the callback with an exception.
                    completion.invoke(bitmap, null)
                } else {
                    callback.onResult(null, Exception("The folderItem could not be parsed to MediaImage."))
                }
            } else {
                imageManager.loadBitmap(
                    context,
                    File(uri.path), uri, thumbnail.height,
                    thumbnail.width, callback
                )
            }
        }
        // A remote item returns its id even when building failed; cancelRequest with that id then
        // does nothing.
        return requestId
    }

    /**
     * returns the value of the first attribute with the given name, or null
     */
    public fun findAttributeValue(
        name: String,
        listAttribute: List<AssetAttribute>
    ): Any? {
        // The method returns on the first match, so a later attribute with the same name is
        // ignored. An attribute whose value is null gives the same result as a missing one.
        for (attribute in listAttribute) {
            if (name == attribute.name) {
                return attribute.value
            }
        }
        return null
    }

    /**
     * wraps the completion in a callback that also drops the pending request
     */
    public fun createLoadCallback(
        completion: (Bitmap?, Throwable?) -> Unit,
        requestId: Int
    ): BitmapCallback {
        return object : BitmapCallback {
            override fun onResult(bitmap: Bitmap?, exception: Exception?) {
                log.debug("q", "onBitmapLoaded(%s, %s)", bitmap, exception)
                // The entry is removed before completion runs, so a cancelRequest issued from
                // inside completion finds nothing.
                if (NO_ID != requestId) {
                    pendingRequests.remove(requestId)
                }
                if (bitmap != null) {
                    // Success is reported with a null exception, as for local results.
                    completion.invoke(bitmap, null)
                } else {
                    // A null bitmap with a null exception still reaches completion as a failure,
                    // carrying a generic Unknown exception.
                    exception?.let { completion.invoke(null, exception) }
                        ?: completion.invoke(null, Exception("Unknown exception"))
                }
            }
        }
    }

    private fun trackCompletion(callback: BitmapCallback, finished: AtomicBoolean): BitmapCallback =
        object : BitmapCallback {
            override fun onResult(bitmap: Bitmap?, exception: Exception?) {
                // The flag is set before delegating. If the delegate's removal ran before the
                // caller stored the target, the caller then sees true and removes the entry
                // itself.
                finished.set(true)
                callback.onResult(bitmap, exception)
            }
        }

    /**
     * creates and returns Salt Link Builder
     *
     * @param recipeName
     */
    public fun createLinkBuilder(recipeName: String?): LinkBuilder {
        // recipeName is only logged; each call returns a new LinkBuilder built from logSalt.
        log.debug("q", "getLinkBuilder for RecipeName=%s", recipeName)
        return LinkBuilder(logSalt)
    }

    /**
     * @property NO_ID identifier returned when no cancellable request was started
     */
    public companion object {
        /**
         * Issued ids start at 2, both initially and after clearCache, so they differ from this
         * value.
         */
        public const val NO_ID: Int = 0
        /**
         * These are held in the companion, so the counter and the pending map are shared by every
         * ThumbnailManager instance and reset together by clearCache.
         */
        private val requestIds = AtomicInteger(1)
        /**
         * This maps a request id to its image target. Fetch calls add entries, and load callbacks
         * and cancelRequest remove them.
         */
        private val pendingRequests = ConcurrentHashMap<Int, ImageTarget<*>>()
    }
}
