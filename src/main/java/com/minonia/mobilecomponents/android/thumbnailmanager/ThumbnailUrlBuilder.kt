package com.minonia.mobilecomponents.android.thumbnailmanager

import app.asset.AssetAttribute
import app.asset.ContentItem
import com.minonia.salt.LinkBuilder
import com.minonia.salt.LinkSource
import com.minonia.salt.Thumbnail
import com.minonia.salt.configuration.modules.ApiEndpoint
import com.minonia.syncdrive.android.image.util.FileContentMapper
import media.MediaImage as ImageRequest
import app.recipes.ImageConfig
import saltconfig.SaltConfigurable

/**
 * builds thumbnail image requests and serves as the link source
 * for salt's server link builder
 *
 * @constructor
 *
 * @param fileContentMapper
 * @param saltConfigurable
 */
open class ThumbnailUrlBuilder(
    private val fileContentMapper: FileContentMapper,
    private val saltConfigurable: SaltConfigurable
) : LinkSource {
    /**
     * content token of the last item built
     */
    private lateinit var contentToken: String
    /**
     * request parameters, created on first use
     */
    private var parameters: MutableMap<String, String>? = null
    /**
     * Build the [ImageRequest]
     *
     * @param folderItem item thats being fetched
     * @param thumbnail the type of the thumbnail to be built
     * @param linkBuilder salt's server link builder
     *
     * @return the [ImageRequest]
     * @throws [Exception]
     */
    @Throws(Exception::class)
    public fun buildRequest(
        folderItem: ContentItem,
        thumbnail: Thumbnail,
        linkBuilder: LinkBuilder
    ): ImageRequest<*> {
        // A null token keeps the one from the previous item; if none was ever set,
        // requireContentToken throws.
        val contentToken = folderItem.contentToken
        if (contentToken != null) {
            this.contentToken = contentToken
        }
        val config = ImageConfig(requireContentToken(), thumbnail, saltConfigurable)
        val bounds = thumbnail.bounds

        // Items without bounds get a plain thumbnail URL; with bounds, a cropped preview of that
        // region.
        var url = if (bounds == null) {
            val request = linkBuilder.buildThumbnailUrl(this, config)
            request.size(thumbnail.height, thumbnail.width)
            request.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null)
        } else {
            val request = linkBuilder.buildPreviewUrl(this, config)
            request.size(thumbnail.height, thumbnail.width)
            request.croppedImage(bounds.left.toString(),
                bounds.right.toString(),
                             bounds.top.toString(),
                bounds.bottom.toString())
            request.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null)
        }

        // The content token is the default request key unless a uid attribute overrides it.
        var localUrl: String? = requireContentToken()

        var mediaImge: ImageRequest<*>? = null

        if (url != null) {
            val customAttrList: List<AssetAttribute> = folderItem.customAttributes
            for (attribute in customAttrList) {
                // The last uid attribute wins, and its value must be a String or the cast throws.
                if (attribute.name == "uid_key") {
                    localUrl = (attribute.value as String)
                }
            }

            if (localUrl != null) {
                mediaImge = createRequest(localUrl, url)
            }
        }
        // A null URL results in a bare Exception rather than a null request.
        return mediaImge ?: throw Exception()
    }
    /**
     * returns the CONTENT TOKEN
     *
     * @return [contentToken]
     */
    public fun requireContentToken(): String {
        // Throws if no item with a content token has been built yet.
        return contentToken
    }

    /**
     * creates and returns an ImageRequest
     *
     */
    public open fun createRequest(
        uid: String,
        url: String
    ): ImageRequest<*> {
        // Requests built here are retryable and not cacheable.
        return MediaImageRequest<Any>(uid, url, fileContentMapper, retryable = true)
    }
    /**
     * Gets the CONTENT TOKEN
     *
     * @return [contentToken]
     */
    public override fun getContentToken(): String {
        return requireContentToken()
    }

    /**
     * returns the request parameters, creating them on first use
     */
    public override fun getParameters(): MutableMap<String, String> {
        // Created once, then the same map is returned, so changes by callers persist across calls.
        return parameters ?: mutableMapOf<String, String>().also {
            parameters = it
        }
    }

    /**
     * gets the access token
     */
    override fun getAccessToken(): String? {
        // No access token is supplied to the link source.
        return null
    }
}
