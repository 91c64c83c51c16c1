package ly.img.android.lannovo.backend.decoder

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RectRecycler
import ly.img.android.lannovo.backend.model.constant.DrawableState
import ly.img.android.lannovo.utils.ContentUriUtils
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.UriHelper

/**
 * This is the base class for all kinds of Backend image providers.
 */
abstract class Decoder {
    protected val resources: Resources?

    protected var resourceId: Int
    private var uriField: Uri? = null
    /**
     * Called to recalculate the image size from the uri
     */
    fun invalidateSize() {
        imageSize = null
    }

    private var imageSize: ImageSize? = null
    protected val sourceType: SOURCE
    private var useCache: Boolean

    constructor(resources: Resources, resourceId: Int) {
        // A resource id of 0 marks a decoder with no source.
        sourceType = if (resourceId == 0) {
            SOURCE.NONE
        } else {
            SOURCE.RESOURCE
        }
        this.resourceId = resourceId
        this.resources = resources
        this.useCache = false
    }

    constructor(resources: Resources, uri: Uri) {
        resourceId = 0
        uriField = uri
        this.resources = resources
        sourceType = SOURCE.URI
        // The cache flag is read once here, so later changes to ENABLE_HARD_CACHE do not affect
        // this instance.
        this.useCache = Decoder.ENABLE_HARD_CACHE
    }

    @Throws(FileNotFoundException::class)
    open fun getInputStream(): InputStream? {
        return if (useCache) {
            getInputStream(uri)
        } else {
            getUncachedInputStream(uri)
        }
    }

    constructor() {
        resourceId = 0
        resources = null
        sourceType = SOURCE.GENERATIVE
        this.useCache = false
    }

    /**
     * Returns the estimated size of the image.
     *
     * On first call this will create a image size caching
     * because some image backend dont provide a easy access
     * to the image size without load the whole image into memory.
     * @see[invalidateSize]
     * @return the estimated image size as a [ImageSize] object
     */
    val size: ImageSize
        get() {
            var imageSize = this.imageSize
            // Decoded once and kept until invalidateSize. Subclasses may need to read the whole
            // image to learn its size, so repeated calls stay cheap.
            if (imageSize == null) {
                imageSize = decodeSize()
                this.imageSize = imageSize
            }
            return imageSize!!
        }

    protected abstract fun decodeSize(): ImageSize

    /**
     * Returns the [Uri] of that image.
     *
     * @return the uri of the image
     */
    open val uri: Uri
        get() {
            var uri = uriField
            if (uri == null) {
                // Resource decoders get an android.resource URI on first use. With the no-argument
                // constructor resources is null, so this throws.
                uri = resourceToUri(resources!!, resourceId)
                uriField = uri
            }

            return uri
        }

    open fun recycle() {}

    /**
     * Returns a Bitmap from cropped and resized image from the image source represented by this decoder.
     *
     * @param sourceRect  the source crop rect in the original coordinates of the image
     * @param minimumSize the minimum size of the output bitmap
     */
    abstract fun getBitmap(sourceRect: RectF, minimumSize: RectF): Bitmap?

    /**
     * @param maxWidth  the maximum width of the output bitmap
     * @param maxHeight the maximum height of the output bitmap
     * @param isExact   set to true to crop the bitmap to the source ratio if needed.
     * @param drawableState is only there if the image is stateful.
     * @see [isStateful]
     * @see [getStateList]
     */
    abstract fun getBitmap(maxWidth: Int, maxHeight: Int, isExact: Boolean, drawableState: DrawableState?): Bitmap?

    /**
     * @param overdraw the working rect of the image which can be bigger then the content size
     */
    abstract fun getBitmap(overdraw: MultiRect?, sampleSize: Int): Bitmap?
    abstract fun isVector(): Boolean
    open fun fixExifRotation() {
    }

    abstract fun getDrawable(): Drawable?

    /**
     * The rotation of the image if known.
     */
    open fun getRotation(): Int {
        return 0
    }

    open fun isStateful(): Boolean {
        return false
    }

    /**
     * Optional a list of [DrawableState] the can be render by this [Decoder]
     *
     * @return list of available [DrawableState]
     * @see [isStateful]
     */
    open fun getStateList(): Array<DrawableState>? {
        return null
    }

    enum class SOURCE {
        GENERATIVE, RESOURCE, URI, NONE
    }

    /**
     * Help class to keep the image cache handling cleanly.
     */
    private class CacheFileHandler {
        private var cacheDir: File?
        private var messageDigest: MessageDigest? = null

        @Synchronized
        fun getCacheDir(): File {
            val dir = File(cacheDir, "image_source_cache")
            if (!dir.exists()) dir.mkdirs()
            return dir
        }

        @Synchronized
        operator fun get(key: String): File? {
            return if (messageDigest != null) {
                messageDigest!!.update(key.toByteArray())
                val bytes = messageDigest!!.digest()
                // Signum 1 keeps the number positive. toString(16) drops leading zero digits, so
                // names can be shorter than 32 hex characters but stay the same for the same key.
                val bigInt = BigInteger(1, bytes)
                val fileName = bigInt.toString(16)
                File(getCacheDir(), "$fileName.tmp")
            } else null
        }

        init {
            // Prefers the external cache directory and uses the internal one when that is absent.
            cacheDir = LANNOVO.getAppContext().externalCacheDir
            if (cacheDir == null || !cacheDir!!.exists()) {
                cacheDir = LANNOVO.getAppContext().cacheDir
            }
            try {
                messageDigest = MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the divisor that maps the image onto maxWidth x maxHeight. For example, fitting
     * 4000x3000 into 1000x1000 gives an aspect of 1.33, which is above 1. With isExact the result
     * is 4000/1000 = 4, giving 1000x750, which fits inside. Otherwise it is 3000/1000 = 3, giving
     * 1333x1000, which fills the box. Sizes below 1 yield 1.
     */
    protected open fun calculateExactSample(maxWidth: Float, maxHeight: Float, isExact: Boolean): Float {
        val imageSize = size
        val sampleSize: Float
        val deviceAspectRatio: Float
        val diff: Float
        sampleSize = if (imageSize.width >= 1 && imageSize.height >= 1) {
            deviceAspectRatio = maxWidth / maxHeight
            val aspectRatio = imageSize.width.toFloat() / imageSize.height
            diff = if (isExact && aspectRatio > deviceAspectRatio || !isExact && aspectRatio < deviceAspectRatio) {
                imageSize.width / maxWidth
            } else {
                imageSize.height / maxHeight
            }
            diff
        } else {
            1F
        }
        return sampleSize
    }

    companion object {
        @JvmField
        var ENABLE_HARD_CACHE = false
        private val cacheFileHandler: CacheFileHandler = CacheFileHandler()

        /** [fallbackCrop] as an extension of the decoded bitmap. */
        @JvmName("fallbackCropOf")
        fun Bitmap?.fallbackCrop(sourceRect: RectF?, sampleSize: Int): Bitmap? = fallbackCrop(this, sourceRect, sampleSize)

        @JvmStatic
        fun fallbackCrop(
            bitmap: Bitmap?,
            sourceRect: RectF?,
            sampleSize: Int
        ): Bitmap? {
            var result = bitmap
            if (sourceRect != null && result != null) {
                val multiRect = MultiRect.obtainFromRectF(sourceRect)
                // The bitmap was decoded at 1/sampleSize, so the crop, given in original
                // coordinates, is scaled down by the same factor.
                multiRect.divideBy(sampleSize.toFloat())
                val crop: Rect = multiRect.roundRect
                multiRect.recycle()
                // A crop that covers the whole bitmap returns the input unchanged. Any other crop
                // is first clamped to the bitmap bounds.
                if (crop.left != 0 || crop.top != 0 || crop.width() != result.width || crop.height() != result.height) {
                    val imageWidth = result.width
                    val imageHeight = result.height
                    if (crop.right > imageWidth) crop.right = imageWidth
                    if (crop.bottom > imageHeight) crop.bottom = imageHeight
                    if (crop.left < 0) crop.left = 0
                    if (crop.top < 0) crop.top = 0
                    val x = crop.left
                    val y = crop.top
                    val width = crop.width()
                    val height = crop.height()
                    // A crop lying outside the bitmap has no area left, so the shared empty bitmap
                    // is returned instead of calling createBitmap.
                    result = if (width > 0 && height > 0) {
                        Bitmap.createBitmap(result, x, y, width, height)
                    } else {
                        ResourceUtils.EMPTY_BITMAP
                    }
                }
                RectRecycler.recycle(crop)
            }
            return result
        }

        @JvmStatic
        @Synchronized
        fun createCache(inputUri: Uri) {
            // Without a digest there is no cache file name, so caching is skipped silently.
            val cacheFile = cacheFileHandler[inputUri.toString()] ?: return
            val partFile = File(cacheFile.path + ".part")
            try {
                // The copy is written to a separate file and moved onto the cache file only after
                // both streams are closed, so readers never open a half-written copy.
                val sourceStream: InputStream? = getUncachedInputStream(inputUri)
                sourceStream.use {
                    val outputStream: OutputStream = BufferedOutputStream(FileOutputStream(partFile))
                    outputStream.use {
                        // Copies in 16 KiB chunks.
                        val byteArray = ByteArray(0x4000)
                        var aLength: Int
                        while (sourceStream!!.read(byteArray,
                                0,
                                0x4000
                            ).also { aLength = it } != -1
                        ) {
                            outputStream.write(byteArray, 0, aLength)
                        }
                        outputStream.flush()
                    }
                }
                if (!partFile.renameTo(cacheFile)) {
                    partFile.delete()
                }
                cacheFile.setReadable(true)
            } catch (e: IOException) {
                e.printStackTrace()
                partFile.delete()
            }
        }

        private val contentResolver: ContentResolver
            get() = LANNOVO.getAppContext().contentResolver

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun getInputStream(uri: Uri?): InputStream? {
            // Asset URIs are never copied into the cache. Every other URI goes through it while
            // ENABLE_HARD_CACHE is set.
            return if (ENABLE_HARD_CACHE
                && (uri == null || uri.scheme != "asset")
            ) {
                if (uri == null) {
                    throw FileNotFoundException()
                }
                val cacheFile = cacheFileHandler[uri.toString()]
                try {
                    if (cacheFile != null) {
                        if (!cacheFile.exists()) {
                            createCache(uri)
                        }
                        // Waits while the cache file is not readable. If the file is missing,
                        // the loop ends, FileInputStream throws and the catch below opens the
                        // source directly.
                        while (cacheFile.exists() && !cacheFile.canRead()) {
                            try {
                                Thread.sleep(1)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        FileInputStream(cacheFile)
                    } else {
                        getUncachedInputStream(uri)
                    }
                } catch (e: FileNotFoundException) {
                    getUncachedInputStream(uri)
                }
            } else {
                getUncachedInputStream(uri)
            }
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun getUncachedInputStream(uri: Uri?): InputStream? {
            if (uri == null || uri.scheme == null) {
                throw FileNotFoundException()
            }
            if (uri.scheme == "http"
                || uri.scheme == "https"
                || uri.scheme == "ftp"
            ) {
                // Network failures are only logged. The URI then goes on through the asset and
                // ContentResolver paths below.
                try {
                    val url = URI(uri.toString()).toURL()
                    return url.openStream()
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val assetFile = UriHelper.getAssetPath(uri)
            if (assetFile != null) {
                try {
                    return LANNOVO.getAppContext().assets.open(assetFile)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (ContentUriUtils.isMediaStoreUri(uri)
                && ContentUriUtils.isAndroidQOrLater()
            ) {
                // On Android Q and later this asks for the original media bytes. If the resolver
                // refuses with UnsupportedOperationException, the plain URI below is opened
                // instead.
                val mediaStoreData =
                    MediaStore.setRequireOriginal(
                        uri)
                try {
                    return contentResolver.openInputStream(mediaStoreData)
                } catch (ignore: UnsupportedOperationException) {
                }
            }
            return contentResolver.openInputStream(uri)
        }

        @JvmStatic
        fun resourceToUri(resources: Resources, resource: Int): Uri {
            return Uri.parse(
                "android.resource://" +
                    resources.getResourcePackageName(
                        resource) + '/' +
                    resources.getResourceTypeName(
                        resource) + '/' +
                    resources.getResourceEntryName(
                        resource))
        }
    }
}
