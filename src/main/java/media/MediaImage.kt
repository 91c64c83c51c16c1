package media

import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target

/**
 * An image to load: its cache key (a hash of the item's uid), its url and the item it shows.
 * While a load is running, the image keeps the pending request so that it can be cancelled.
 */
open class MediaImage<T>(private val key: String?, private val url: String?, val entity: T? = null) {

    var displayName: String? = null

    /** The load in flight for this image, if any. */
    var request: FutureTarget<*>? = null

    /** A connection provider to fetch with instead of the default one (null: the default). */
    var connection: Any? = null

    var isForceUseServer: Boolean = false

    fun getKey(): String? = key

    fun getUrl(): String? = url

    fun getTarget(): Target<*>? = request

    open fun isSelectable(): Boolean = true

    open fun isReadOnly(): Boolean = false

    /** Whether the bytes of a previous load of this url may be shown while it reloads. */
    open fun isUsePreviousCache(): Boolean = false

    /** Urls outside the cloud get no auth headers. */
    open fun shouldExcludeCloudHeaders(): Boolean = url != null && !url.startsWith("https://") && !url.startsWith("http://")

    override fun toString(): String = "MediaImage(key=$key, url=$url)"
}

/** The same image under the name the factories use. */
typealias ImageItem<T> = MediaImage<T>

typealias MediaImageItem = MediaImage<*>

/** A library item whose bytes are cached under their own key, so a previous copy can be shown. */
open class LibraryMediaImage<T>(key: String?, url: String?, entity: T?, private val cacheKey: String?) : MediaImage<T>(key, url, entity) {

    fun getCacheKey(): String? = cacheKey

    override fun isUsePreviousCache(): Boolean = !cacheKey.isNullOrEmpty()
}
