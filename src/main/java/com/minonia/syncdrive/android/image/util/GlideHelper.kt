/*
 * Implements the ImageManager contract by building Glide requests for thumbnails, full images,
 * cropped face regions and raw bitmaps. Each load gets a RequestManager from getRequestManager,
 * picks a source (a content Uri under scoped storage, otherwise a File or path, or the MediaImage
 * model itself) and sets size, decode format, priority and placeholder. View-bound requests go
 * straight into an ImageView. Bitmap requests are submitted as futures on the io context and their
 * result or exception is posted back through loadBitmapInCallback on the main context. The class
 * keeps no mutable state: contextPool decides which thread each step runs on, and bitMapUtils is
 * shared with the crop transformations.
 */
package com.minonia.syncdrive.android.image.util

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import app.bitmap.DrawableBitmapConverter
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.minonia.android.util.Logger
import concurrency.ContextPool
import imaging.ImageManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.MediaImage
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * The logger receives every debug and error line, bitMapUtils is passed to each crop
 * transformation, and contextPool supplies the main and io coroutine contexts used to launch work.
 */
class GlideHelper(
    private val log: Logger,
    private val bitMapUtils: DrawableBitmapConverter,
    private val contextPool: ContextPool
) : ImageManager {

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Log tag shared by every message this class writes.
         */
        private const val TAG = "com.minonia.syncdrive.android.image.util.GlideHelper"
    }

    /**
     * Plain thumbnail load: it passes a null transformation, so the private overload adds no
     * transform and Glide keeps the ImageView's scale-type handling.
     */
    override fun loadThumbnailBitmap(
        context: Context,
        mediaImage: MediaImage<*>,
        width: Int,
        height: Int,
        shimmerPlaceHolder: Int,
        imageView: ImageView
    ) {
        log.debug(
            TAG,
            "Loading image: %s \nAnd placeholder: %d \nFrom method: %s",
            mediaImage.displayName,
            shimmerPlaceHolder,
            "loadThumbnailBitmap"
        )
        loadThumbnailBitmap(context, mediaImage, width, height, shimmerPlaceHolder, imageView, null)
    }

    /**
     * Same thumbnail pipeline with CircleCrop, so the resized thumbnail is delivered as a round
     * bitmap.
     */
    override fun loadCircularThumbnailBitmap(
        context: Context,
        mediaImage: MediaImage<*>,
        width: Int,
        height: Int,
        shimmerPlaceHolder: Int,
        imageView: ImageView
    ) {
        log.debug(
            TAG,
            "Loading image: %s \nAnd placeholder: %d \nFrom method: loadCircularThumbnailBitmap",
            mediaImage.displayName,
            shimmerPlaceHolder
        )
        loadThumbnailBitmap(
            context,
            mediaImage,
            width,
            height,
            shimmerPlaceHolder,
            imageView,
            CircleCrop()
        )
    }

    // Loads the thumbnail on the main context, applying the transformation when one is given
    private fun loadThumbnailBitmap(
        context: Context,
        mediaImage: MediaImage<*>,
        width: Int,
        height: Int,
        placeHolderId: Int,
        imageView: ImageView,
        transformation: Transformation<Bitmap>?
    ) {
        // Fire-and-forget launch on the main context, because Glide requires into(ImageView) on
        // the main thread. The caller returns before the request is built, and any failure is only
        // logged inside the coroutine, never rethrown.
        GlobalScope.launch(contextPool.main) {
            try {
                // DiskCacheStrategy.NONE keeps both the source and the decoded thumbnail off disk,
                // so a load that misses the memory cache goes back to the MediaImage loader.
                var drawableBuilder = getRequestManager(context).load(mediaImage)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(placeHolderId)
                    .priority(Priority.IMMEDIATE)
                // transform returns a new builder, hence the reassignment. Once a transformation
                // is set, Glide no longer adds the default crop implied by the ImageView's scale
                // type.
                if (transformation != null) {
                    drawableBuilder = drawableBuilder.transform(transformation)
                }
                drawableBuilder.into(imageView)
            } catch (ex: IllegalArgumentException) {
                log.error(TAG, "Something went wrong loading the thumbnail: ", ex)
            } catch (ex: Exception) {
                log.error(TAG, "Something went wrong loading the thumbnail: ", ex)
            }
        }
    }

    /**
     * @param context the context
     * @param file the image file to load
     * @param uri the content uri to load if we have scoped storage
     * @param width image width
     * @param height image height
     * @param placeHolder place holder
     * @param imageView target Image view
     */
    override fun loadImage(
        context: Context,
        file: File,
        uri: Uri,
        width: Int,
        height: Int,
        placeHolder: Int,
        imageView: ImageView
    ) {
        log.debug(TAG, "Loading image: %s \nFrom method: %s", file.name, "loadImage")
        // Scoped storage picks the Uri, otherwise the File. ARGB_8888 keeps full colour and alpha,
        // and centerCrop fills exactly width×height before BitmapImageViewTarget shows the bitmap.
        getRequestManager(context)
            .asBitmap()
            .load(if (isScopedStorageEnabled()) uri else file)
            .override(width, height)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .placeholder(placeHolder)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .into(com.bumptech.glide.request.target.BitmapImageViewTarget(imageView))
    }

    /**
     * No override size is set, so Glide waits for the ImageView to be measured and decodes to that
     * size.
     */
    override fun loadImageFromFileOrUri(
        context: Context,
        filepath: String,
        uri: Uri,
        imageView: ImageView
    ) {
        log.debug(TAG, "Loading image: %s \nFrom method: %s", filepath, "loadImage")
        try {
            getRequestManager(context).load(
                if (isScopedStorageEnabled()) uri
                else File(filepath)
            ).centerCrop().into(imageView)
        } catch (ex: IllegalArgumentException) {
            // Glide.with throws IllegalArgumentException when the activity behind the context is
            // already destroyed, so such a load is only logged.
            log.error(TAG, "Exception reading image - filePath: $filepath - Uri: $uri - ", ex)
        }

    }

    /**
     * The path string is loaded as given whatever the scoped-storage state, and a
     * destroyed-context exception is dropped without logging.
     */
    override fun loadImageFromPath(context: Context, filepath: String, imageView: ImageView) {
        log.debug(TAG, "Loading image: %s \nFrom method: %s", filepath, "loadImage")
        try {
            getRequestManager(context)
                .load(filepath)
                .centerCrop()
                .into(imageView)
        } catch (ex: IllegalArgumentException) {
            // ignore
        }
    }

    /**
     * Returns a preloader only when the argument is a PreloadModelProvider; any other object, or
     * null, yields null. The preloader loads 20 items ahead at a fixed 360×360, and Glide reuses a
     * preloaded entry only for requests of the same size and options.
     */
    override fun createScrollListener(context: Context, mImagePreloadScrollListener: Any?): AbsListView.OnScrollListener? {
        return if (mImagePreloadScrollListener is ListPreloader.PreloadModelProvider<*>) {
            // The type check cannot see the generic argument, so the cast to Any is unchecked; the
            // provider's models must be ones the request manager can load.
            @Suppress("UNCHECKED_CAST")
            ListPreloader(
                getRequestManager(context),
                mImagePreloadScrollListener as ListPreloader.PreloadModelProvider<Any>,
                FixedPreloadSizeProvider(360, 360), 20
            )

        } else {
            null
        }
    }

    /**
     * Uses NORMAL priority, so these loads queue behind the IMMEDIATE requests issued elsewhere in
     * this class.
     */
    override fun loadImagesForHomeScreenFromFile(context: Context, imageUrl: String, uri: Uri, imageView: ImageView, placeHolder: Int) {
        log.debug(
            TAG,
            "Loading image: %s \nAnd placeholder: %d \nFrom method: %s",
            imageUrl,
            placeHolder,
            "loadImagesForHomeScreenFromFile"
        )
        try {
            getRequestManager(context)
                .load(if (isScopedStorageEnabled()) uri else File(imageUrl))
                .centerCrop()
                .priority(Priority.NORMAL)
                .placeholder(placeHolder)
                .into(imageView)
        } catch (ex: IllegalArgumentException) {
            log.warn(TAG, "Most probably the activity has been distroyed already: ", ex)
        }
    }

    /**
     * Runs synchronously on the caller's thread. SIZE_ORIGINAL makes the target size the bitmap's
     * own, and the circle fits the shorter side: a 400×300 input gives a 300×300 round bitmap.
     */
    override fun cropToCircle(enLargeThumbnailBitmap: Bitmap, context: Context): Bitmap {
        return CircleCrop().transform(
            context,
            SimpleResource(enLargeThumbnailBitmap),
            Target.SIZE_ORIGINAL,
            Target.SIZE_ORIGINAL
        ).get()
    }

    /**
     * Loads through the MediaImage model loader with Glide's default caching, since no disk
     * strategy is set.
     */
    override fun loadImagesForHomeScreenFromNetwork(
        context: Context,
        mediaImage: MediaImage<*>,
        placeHolder: Int,
        imageView: ImageView
    ) {
        log.debug(
            TAG,
            "Loading image: %s \nAnd placeholder: %d \nFrom method: %s",
            mediaImage.displayName,
            placeHolder,
            "loadImagesForHomeScreenFromNetwork"
        )
        try {
            getRequestManager(context)
                .load(mediaImage)
                .centerCrop()
                .priority(Priority.IMMEDIATE)
                .placeholder(placeHolder)
                .into(imageView)
        } catch (ex: IllegalArgumentException) {
            log.warn(TAG, "Most probably the activity has been distroyed already: ", ex)
        }
    }

    /**
     * Cancels whatever request is bound to the view and releases its resource.
     */
    override fun clearView(context: Context, view: View) {
        getRequestManager(context).clear(view)
    }

    /**
     * Glide returns without doing anything when the target is null.
     */
    override fun clearTarget(context: Context, target: Target<*>?) {
        log.debug(TAG, "clear method called with target")
        getRequestManager(context).clear(target)
    }

    /**
     * The call returns before the cache is actually cleared.
     */
    override fun clearMemory(context: Context) {
        // Clears Glide's memory cache only. Glide requires this to run on the main thread.
        // It is started on the main context: the logout clears thumbnails from its background thread.
        GlobalScope.launch(contextPool.main) { Glide.get(context).clearMemory() }
    }

    /**
     * Loads a local image at the requested size and hands load events to the listener.
     */
    override fun loadOriginalImage(
        context: Context,
        value: String,
        uri: Uri,
        defaultPicture: Int,
        width: Int,
        height: Int,
        target: ImageView,
        localRequestListener: ImageLoadListener
    ) {
        log.debug(
            TAG,
            "Loading image: %s \nAnd placeholder: %s \nFrom method: %s",
            value,
            "defaultPicture",
            "loadOriginalImage"
        )

        try {
            // Same choice as resolveLoadSource without the fallback: the file path without scoped
            // storage, the Uri with it.
            val localFile = if (isScopedStorageEnabled().not()) File(value) else uri
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. Because error is used,
            // defaultPicture appears only on failure and no placeholder shows while loading.
            // fitCenter keeps the whole image inside width×height.
            getRequestManager(context)
                .asBitmap()
                .load(localFile)
                .override(width, height)
                .listener(localRequestListener)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(defaultPicture)
                .priority(Priority.IMMEDIATE)
                .fitCenter()
                .into(target)
        } catch (ex: IllegalArgumentException) {
            // ignore
        }
    }

    /**
     * Network version of the original-image load. It decodes in ARGB_8888, so it takes twice the
     * memory per pixel of the local path.
     */
    override fun loadOriginalImageFromNetwork(
        context: Context,
        width: Int,
        height: Int,
        mediaImage: MediaImage<*>,
        defaultPicture: Int,
        target: ImageView,
        networkRequestListener: NetworkRequestListener
    ) {
        log.debug(
            TAG,
            "Loading image: %s \nAnd placeholder: %s \nFrom method: %s",
            (mediaImage).displayName,
            "defaultPicture",
            "loadOriginalImage"
        )
        try {
            getRequestManager(context)
                .asBitmap()
                .load(mediaImage)
                .override(width, height)
                .listener(networkRequestListener)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(defaultPicture)
                .priority(Priority.IMMEDIATE)
                .fitCenter()
                .into(target)
        } catch (ex: IllegalArgumentException) {
            // ignore
        }
    }

    /**
     * Delivers a width×height centre-cropped bitmap to the callback instead of a view.
     */
    override fun loadBitmap(
        context: Context,
        file: File,
        uri: Uri,
        width: Int,
        height: Int,
        callback: BitmapCallback
    ) {
        log.debug(TAG, "Loading image: %s \nFrom method: %s", file.name, "loadImage")
        getRequestManager(context)
            .asBitmap()
            .load(if (isScopedStorageEnabled()) uri else file)
            .override(width, height)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .into(
                object : CustomTarget<Bitmap>() {
                    // Nothing to release here, since the bitmap has already been handed to the
                    // callback.
                    override fun onLoadCleared(drawable: Drawable?) {
                    }

                    // Runs on the main thread; loadBitmapInCallback posts again, so the callback
                    // runs in a later main-thread dispatch, not inside Glide's callback.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            loadBitmapInCallback(callback, resource)
                        } catch (ex: IllegalArgumentException) {
                            // ignore
                        }
                    }
                }
            )
    }

    override fun getThumbnailAsBitmap(
        context: Context,
        mediaImage: MediaImage<*>,
        callback: BitmapCallback,
        width: Int,
        height: Int
    ) {
        // Runs on the io context because FutureTarget.get blocks, and Glide rejects a blocking get
        // on the main thread.
        GlobalScope.launch(contextPool.io) {
            try {
                // override sets the decode size, taking precedence over the SIZE_ORIGINAL given to
                // submit. No disk cache is used, as in the view thumbnails.
                val glideRequest = getRequestManager(context)
                    .asBitmap()
                    .load(mediaImage)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                // Stores the pending future on the MediaImage, so code holding that object can
                // reach the request.
                mediaImage.request = glideRequest
                // Blocks until the bitmap is ready. A failed load surfaces as ExecutionException
                // and is handled by the general catch.
                val bitmap = glideRequest.get() as Bitmap
                loadBitmapInCallback(callback, bitmap)
            } catch (ex: IllegalArgumentException) {
                log.error(TAG, "Something went wrong loading the thumbnail: ", ex)
                // The exception is still delivered, so the caller is told of the failure instead
                // of waiting.
                loadBitmapInCallback(callback, ex = ex)
            } catch (ex: Exception) {
                log.error(TAG, "Something went wrong loading the thumbnail: ", ex)
                loadBitmapInCallback(callback, ex = ex)
            }
        }
    }

    /**
     * this method uses rect to center crop the image
     * @param width the thumbnail width required to bind
     * @param height the thumbnail height required to bind
     * @param rect coordinates to center crop
     * @param context the current Context
     * @param file file to load
     * @param uri uri to load if scoped storage is enabled
     * @param placeHolder place holder
     * @param imageView target imageView
     */
    override fun loadCenteredImage(
        context: Context,
        file: File,
        uri: Uri,
        width: Int,
        height: Int,
        rect: Rect,
        placeHolder: Int,
        imageView: ImageView
    ) {
        // Loads at the ImageView's measured size, as no override is set.
        log.debug(TAG, "Loading image: %s \nFrom method: %s", file.name, "loadCenteredImage")
        val requestBuilder = getRequestManager(context)
            .load(if (isScopedStorageEnabled()) uri else file)
            .placeholder(placeHolder)
            .priority(Priority.IMMEDIATE)

        // The key is the hash of the file's absolute path, so every call for the same path passes
        // the same key.
        val faceCropTransformation = getFaceCropTransformation(
            file.absolutePath.hashCode(),
            width,
            height,
            rect
        )

        // The face-crop transform replaces the scale-type crop Glide would otherwise add for the
        // ImageView.
        requestBuilder.transform(faceCropTransformation).into(imageView)
    }


    /**
     * this method uses the coordinate rect to crop the image and also applies a circle crop if
     * [circleCrop] is true
     * @param width the thumbnail width required to bind
     * @param height the thumbnail height required to bind
     * @param coordinate coordinates to crop
     * @param context the current Context
     * @param file file to load
     * @param uri uri to load if scoped storage is enabled
     * @param circleCrop true if applying circle crop as well
     * @param placeHolder place holder
     * @param imageView target imageView
     */
    override fun loadCoordinateImage(
        context: Context,
        file: File,
        uri: Uri,
        width: Int,
        height: Int,
        coordinate: Rect,
        circleCrop: Boolean,
        placeHolder: Int,
        imageView: ImageView
    ) {
        log.debug(
            TAG,
            "Loading image: %s \nFrom method: %s - %s - width = %d - height = %d - circular = %s",
            file.name, "loadImage with coordinate", coordinate, width, height, circleCrop.toString()
        )
        val requestBuilder = getRequestManager(context)
            .load(if (isScopedStorageEnabled()) uri else file)
            .placeholder(placeHolder)
            .priority(Priority.IMMEDIATE)

        // Transformations run in order: CropTransformation cuts the coordinate region first, then
        // CircleCrop rounds that result. The list is spread into the vararg transform, which
        // chains them.
        if (circleCrop) {
            requestBuilder.transform(
                *mutableListOf(
                    CropTransformation(
                        bitMapUtils,
                        file.absolutePath.hashCode(),
                        width,
                        height,
                        coordinate
                    ),
                    CircleCrop()
                ).toTypedArray()
            ).into(imageView)
        } else {
            // Without circleCrop, only the rectangular region is cropped.
            requestBuilder.transform(
                CropTransformation(
                    bitMapUtils,
                    file.absolutePath.hashCode(),
                    width,
                    height,
                    coordinate
                )
            ).into(imageView)
        }
    }

    /**
     * Reuses the private thumbnail path, so it runs on the main context with no disk cache. width
     * and height set the decode size, while originalWidth, originalHeight and rect go to the face
     * crop.
     */
    override fun loadCenteredImageFromMediaImage(context: Context,
                                                 mediaImage: MediaImage<*>,
                                                 width: Int,
                                                 height: Int,
                                                 originalWidth: Int,
                                                 originalHeight: Int,
                                                 rect: Rect,
                                                 placeHolder: Int,
                                                 imageView: ImageView) {

        // Inside run, displayName and getKey refer to mediaImage.
        mediaImage.run {
            log.debug(
                TAG,
                "Loading image: %s \nAnd placeholder: %d \nFrom method: %s",
                displayName,
                placeHolder,
                "loadCenteredImage"
            )
            // The crop key is the hash of the MediaImage key, so the same image always yields the
            // same key.
            loadThumbnailBitmap(
                context,
                mediaImage,
                width,
                height,
                placeHolder,
                imageView,
                getFaceCropTransformation(getKey().hashCode(), originalWidth, originalHeight, rect)
            )
        }
    }

    override fun loadCenterCroppedImageBitmap(
        context: Context,
        localFilePath: String?,
        uri: Uri?,
        mediaImage: MediaImage<*>,
        bitmapLoadedCallback: BitmapCallback,
        width: Int,
        height: Int
    ) {
        log.debug(
            TAG, "Loading image: %s \nAnd localFilePath: %s \nFrom method: %s",
            mediaImage.displayName,
            localFilePath,
            "getCenterCroppedImageBitmap"
        )
        GlobalScope.launch(contextPool.io) {
            // Source choice follows resolveLoadSource. submit uses the same width×height as
            // override, so the future resolves to a bitmap of that size.
            val futureTarget = getRequestManager(context)
                .asBitmap()
                .load(resolveLoadSource(uri, localFilePath, mediaImage))
                .override(width, height)
                .centerCrop()
                .priority(Priority.IMMEDIATE)
                .submit(width, height)
            try {
                // Blocks the io thread until the bitmap is decoded.
                futureTarget.get().let {
                    loadBitmapInCallback(bitmapLoadedCallback, it)
                }
            } catch (ex: InterruptedException) {
                log.error(TAG, "Exception while fetching the bitmap ", ex)
                loadBitmapInCallback(bitmapLoadedCallback, ex = ex)
            } catch (ex: ExecutionException) {
                log.error(TAG, "Exception while fetching the bitmap ", ex)
                loadBitmapInCallback(bitmapLoadedCallback, ex = ex)
            } finally {
                // Queued on the main context after the callback delivery, so the request is
                // released once the result has been handed over.
                GlobalScope.launch(contextPool.main) { getRequestManager(context).clear(futureTarget) }
            }
        }
    }

    /**
     * Picks the best local source and falls back to the MediaImage model. With scoped storage, a
     * null or Uri.EMPTY uri gives mediaImage and the path is ignored. Without it, a null or ""
     * path gives mediaImage and the uri is ignored. Example: scoped off with path "/a.jpg" gives
     * File("/a.jpg").
     */
    protected fun resolveLoadSource(localUri: Uri?, localFilePath: String?, mediaImage: MediaImage<*>): Any {
        val loadSource = if (isScopedStorageEnabled()) {
            if (localUri != null && localUri != Uri.EMPTY) localUri
            else mediaImage
        } else {
            if (!localFilePath.isNullOrEmpty()) File(localFilePath) else mediaImage
        }
        return loadSource
    }

    /**
     * Glide.with binds requests to the lifecycle of the activity or fragment behind the context.
     * It throws IllegalArgumentException for a destroyed activity, which is why most loads catch
     * that exception.
     */
    fun getRequestManager(context: Context): RequestManager {
        return Glide.with(context)
    }

    /**
     * Builds a new transformation on each call, passing in the shared logger and bitmap converter.
     */
    fun getFaceCropTransformation(
        key: Int,
        originalWidth: Int,
        originalHeight: Int,
        rect: Rect
    ): FaceCropTransformation {
        return FaceCropTransformation(
            log,
            bitMapUtils,
            key,
            originalWidth,
            originalHeight,
            rect
        )

    }

    // Delivers the result to the callback on the main context
    private fun loadBitmapInCallback(callback: BitmapCallback, bitmap: Bitmap? = null, ex: Exception? = null) {
        // The exception wins when both are given. When both are null, nothing is delivered and the
        // callback is never called.
        GlobalScope.launch(contextPool.main) {
            if (ex != null) {
                callback.onResult(null, ex)
            } else if (bitmap != null) {
                callback.onResult(bitmap, null)
            }
        }
    }

    /**
     * True from API 29 unless the app runs with legacy external storage. Example: API 28 gives
     * false, so file paths are used. API 30 with the legacy flag also gives false. The SDK check
     * runs first, so isExternalStorageLegacy is only reached where it exists.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    fun isScopedStorageEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
}
