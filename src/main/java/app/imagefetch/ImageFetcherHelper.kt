/*
 * Opens an image stream through a data session made by the factory. The session is kept as the
 * current one, so a later cancelCurrent or closeCurrent acts on it. Each loadUrl or loadMediaImage
 * call replaces that session before reading its stream, and the lateinit log and factory must be
 * set before the first load.
 */
package app.imagefetch

import android.content.Context
import com.minonia.android.util.Logger
import media.MediaImage
import java.io.InputStream

/**
 * Fields are filled by the application injector, so the application context must implement
 * ImageFetcherListener.
 */
class ImageFetcherHelper(context: Context) {
    var currentFetcher: DataSession? = null
        private set
    lateinit var log: Logger
    lateinit var imageRetrieverFactory: ImageFetcherFactory

    init {
        (context.applicationContext as ImageFetcherListener).onImageFetched(this)
    }

    /**
     * A null session or null stream becomes a Throwable so it takes the same path as a session
     * failure: it is logged with the key, then rethrown as a RuntimeException.
     */
    private fun readStream(key: String?): InputStream {
        try {
            return currentFetcher?.getInputStream()
                    ?: throw Throwable("The image couldn't be loaded")
        } catch (t: Throwable) {
            log.e(ImageFetcherHelper::class.java.simpleName, "There was a problem retrieving the image: %s", t, key)
            throw RuntimeException("The image couldn't be loaded")
        }
    }

    /**
     * Both return null when no load has happened yet.
     */
    fun cancelCurrent() = currentFetcher?.cancel()

    fun closeCurrent() = currentFetcher?.close()

    fun loadUrl(mediaUrl: String, shouldExcludeCloudHeaders: Boolean): InputStream {
        log.d(ImageFetcherHelper::class.java.simpleName, "Loading image with url only: \nurl: %s", mediaUrl)
        currentFetcher = imageRetrieverFactory.createUrlFetcher(mediaUrl, shouldExcludeCloudHeaders)
        return readStream(mediaUrl)
    }

    fun loadMediaImage(mediaImage: MediaImage<*>): InputStream {
        log.d(ImageFetcherHelper::class.java.simpleName, "Loading image with MediaImage: \nkey: %s \nurl: %s", mediaImage.getKey(), mediaImage.getUrl())
        currentFetcher = imageRetrieverFactory.createMediaFetcher(mediaImage)
        return readStream(mediaImage.getUrl())
    }
}
