/*
 * Supplies Glide with an image stream for a media image, trying an older thumbnail disk cache
 * before the network. loadData chooses the path: when the image asks for the previous cache and
 * has a URL, loadFromCache reads the cache or else decodes the URL through Glide and re-encodes
 * it. Any failure there falls back to the helper's network session. The snapshot and session stay
 * in fields so cleanup can close them, together with the disk cache opened at construction.
 */
package app.imagefetch

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.minonia.syncdrive.android.image.exception.ImageException
import com.jakewharton.disklrucache.DiskLruCache
import com.minonia.syncdrive.android.image.util.DiskLruCacheFactory
import com.minonia.syncdrive.android.image.util.PreviousCacheCleaner
import media.LibraryMediaImage
import media.MediaImage
import concurrency.ContextPool
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutionException

open class MediaImageStreamFetcher(private val mediaImage: MediaImage<*>,
                              private val width: Int,
                              private val height: Int,
                              private val context: Context) : DataFetcher<InputStream> {

    /**
     * The helper's log is lateinit and is read by every method here, so it must be set before
     * loadData, cancel or cleanup runs.
     */
    private val fetcherHelper = ImageFetcherHelper(context)
    private val diskCache: DiskLruCache = DiskLruCacheFactory.getOldThumbnailDiskLruCache(context)
    private var cacheSnapshot: DiskLruCache.Snapshot? = null


    override fun getDataClass() = InputStream::class.java

    override fun cleanup() {
        fetcherHelper.log.d(MediaImageStreamFetcher::class.java.simpleName, "Closing request. \nkey: %s \nurl: %s", mediaImage.getKey(), mediaImage.getUrl())
        fetcherHelper.closeCurrent()
        cacheSnapshot?.close()
        cacheSnapshot = null
        // Skips closing a cache that is already closed, such as on a second cleanup.
        if (!diskCache.isClosed) {
            diskCache.close()
        }
    }

    override fun cancel() {
        fetcherHelper.log.d(MediaImageStreamFetcher::class.java.simpleName, "Canceling request. \nkey: %s \nurl: %s", mediaImage.getKey(), mediaImage.getUrl())
        // Only the helper's session is cancelled; a Glide decode blocked in loadFromCache is not
        // interrupted here.
        fetcherHelper.cancelCurrent()
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        fetcherHelper.log.d(MediaImageStreamFetcher::class.java.simpleName, "Loading request. \nkey: %s \nurl: %s, \nshouldExcludeCloudHeaders: %s, \nisUsePreviousCache: %s",
                mediaImage.getKey(), mediaImage.getUrl(), mediaImage.shouldExcludeCloudHeaders(), mediaImage.isUsePreviousCache())
        try {
            if (mediaImage.isUsePreviousCache() && mediaImage.getUrl() != null) {
                try {
                    // Anything thrown here, including the ImageException when no format
                    // compresses, is caught and replaced by a network load.
                    loadFromCache(callback, priority)
                } catch (t: Throwable) {
                    fetcherHelper.log.d(MediaImageStreamFetcher::class.java.simpleName, "Seems image couldn't been recovered from cache with the URL as key: %s", t.message)
                    // Cannot recover it? then get it from network
                    val inputStream = fetcherHelper.loadMediaImage(mediaImage)
                    callback.onDataReady(inputStream)
                }
            } else {
                val inputStream = fetcherHelper.loadMediaImage(mediaImage)
                callback.onDataReady(inputStream)
            }
        } catch (t: Throwable) {
            // Reached when the network path, fallback included, throws; Glide is told the load
            // failed.
            fetcherHelper.log.e(MediaImageStreamFetcher::class.java.simpleName, "There was a problem loading the image from network: %s", t, t.message)
            callback.onLoadFailed(ImageException(t))
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    private fun loadFromCache(callback: DataFetcher.DataCallback<in InputStream>, priority: Priority) {
        if (mediaImage is LibraryMediaImage) { // cached library media
            val currentCacheKey = mediaImage.getCacheKey()
            if (currentCacheKey != null && currentCacheKey.isNotEmpty()) {
                var cacheStream: InputStream? = null
                try {
                    // The read is serialised with any other code that synchronises on the same
                    // class object.
                    synchronized(PreviousCacheCleaner::class.java) {
                        val snapshot = diskCache.get(currentCacheKey)
                        if (snapshot != null) {
                            // Kept so cleanup closes it once Glide has consumed stream 0; closing
                            // the snapshot now would also close that stream.
                            cacheSnapshot = snapshot
                            cacheStream = snapshot.getInputStream(0)
                        }
                    }
                } catch (e: IOException) {
                    // A read error is only logged; cacheStream stays null and the code continues
                    // to the Glide decode.
                    fetcherHelper.log.e(MediaImageStreamFetcher::class.java.simpleName, "There was a problem recovering the previous cache.", e)
                }
                // The URL's !! holds because loadData only calls here with a non-null URL;
                // returning skips the Glide decode.
                cacheStream?.let {
                    // enqueue for removal once it has been retrieved from cache
                    PreviousCacheCleaner(context, fetcherHelper.log, ContextPool()).addKeyDataToBeRemoved(currentCacheKey, mediaImage.getUrl()!!)
                    callback.onDataReady(it)
                    return
                }
            }
        }
        // Not in the previous cache: load it through Glide from its URL
        val glide = Glide.with(context)
        // Blocks until Glide decodes the URL at width by height with default headers, bypassing
        // the memory cache; failures arrive as ExecutionException.
        val bitmap: Bitmap = glide.asBitmap()
                .load(GlideUrl(mediaImage.getUrl(), Headers.DEFAULT))
                .skipMemoryCache(true)
                .priority(priority)
                .submit(width, height)
                .get()
        // Tries formats in enum order, JPEG first, at quality 100 and delivers the first
        // successful encoding, so the output is normally JPEG bytes.
        Bitmap.CompressFormat.values().forEach {
            val outputStream = ByteArrayOutputStream()
            if (bitmap.compress(it, 100, outputStream)) {
                val inputStream = ByteArrayInputStream(outputStream.toByteArray())
                callback.onDataReady(inputStream)
                return
            }
        }
        // Reached only if every format fails; loadData catches this and loads from the network.
        throw ImageException("The image couldn't be retrieved from the cache before updating the library \nMediaImage:$mediaImage")
    }

    override fun getDataSource() = DataSource.REMOTE

}
