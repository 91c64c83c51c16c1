/*
 * Loads a content item's image in the background and saves it as a PNG in the app cache for the
 * puzzle. The caller sets the input and the ImageResizeCallback before starting the task. compute
 * passes the item's checksum, token, content id and uri to the image manager, which answers
 * through onResult with a bitmap or an exception. onResult writes the bitmap to
 * cacheDir/puzzle/bitmap.png and reports the file name or the error to the callback. A canceled
 * flag, set by onCancel and cleared at each compute, makes a bitmap that arrives late be logged
 * and dropped.
 */
package app.analytics.puzzle

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.bridato.syncdrive.android.model.salt.ImageLinkItem
import com.minonia.android.tasks.BackgroundTask
import com.minonia.android.util.Logger
import com.minonia.salt.LinkBuilder
import com.minonia.syncdrive.android.image.util.BitmapCallback
import com.minonia.syncdrive.android.image.util.FileContentMapper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import concurrency.ContextPool
import app.asset.ContentItem
import saltconfig.SaltConfigurable
import imaging.ImageManager
class PuzzleImageResizeTask (

    contextPool: ContextPool,
    private val log: Logger,
    private val context: Context,
    private val imageManager: ImageManager,
    private val linkBuilder: LinkBuilder,
    private val fileContentMapper: FileContentMapper,
    private val saltConfigurable: SaltConfigurable
) : BackgroundTask<Any> (contextPool), BitmapCallback {
    /**
     * Receives the outcome of one run: the saved file's bare name on success, or an exception,
     * which can be null, on failure.
     */
    interface ImageResizeCallback {
        fun onSuccess(fileName: String?)
        fun onError(exception: Exception?)
    }

    private var puzzleInput: ContentItem? = null
    /**
     * Must be set through setOnTaskActions before a bitmap arrives; reading an unset lateinit in
     * onResult throws.
     */
    private lateinit var onTaskActions: ImageResizeCallback
    private var canceled = false

    override fun compute(): Any? {
        try {
            // Cleared at the start of every run, so a cancel from an earlier run does not drop
            // this run's bitmap.
            canceled = false
            log.debug("g", "doInBackground  ")
            // With no input set, every argument here is null. Anything thrown while starting the
            // load is only logged, and the callback hears nothing of it.
            prefetchAndGetThumbnailUri(puzzleInput?.checksum , puzzleInput?.contentToken, puzzleInput?.getContentId(), puzzleInput?.uri)
        } catch (exception: Exception) {
            log.error(
                "g",
                "doInBackground: ",
                exception
            )
        }
        return Unit
    }

    override fun onCancel() {
        canceled = true
        log.debug(
            "g",
            "onCancel: task canceled ")
    }

    fun prefetchAndGetThumbnailUri(checksum: String?,  item: String?, localFilePath: String?, thumbnailUri: Uri?) {

        // TextUtils.isEmpty is true for null or zero length, so a missing checksum falls back to
        // the content token: checksum null with token t1 gives t1.
        val contentToken = if (TextUtils.isEmpty(checksum)) item else checksum

        // The link item is built from the token, not the checksum, and its preview link becomes
        // the remote source in the descriptor; the same 840, 840 pair is passed again to the load
        // call below.
        val imageContentLinkItem = ImageLinkItem(
            item,
            840,
            840,
            linkBuilder,
            saltConfigurable
        )
        val mediaImageDescriptor = MediaImageDescriptor<Any>(
            contentToken,
            imageContentLinkItem.previewLink,
            fileContentMapper)

        log.debug(
            "g",
            " prefetchAndGetThumbnailUri: local file path: %s mediaContent url: %s",
            localFilePath,
            mediaImageDescriptor.getUrl()
            )

        // This task is passed as the BitmapCallback, so the image manager's answer arrives in
        // onResult; the local path, the uri and the remote descriptor are all handed over.
        imageManager.loadCenterCroppedImageBitmap(context, localFilePath, thumbnailUri ,mediaImageDescriptor, this,
            840, 840)

    }

    override fun onResult(bitmap: Bitmap?, exception: Exception?) {
        // A bitmap that arrives after onCancel is only logged, and the callback is not called.
        if(!canceled) {

            log.debug(
                "g",
                "onBitmapLoaded: bitmap: %s,  Exception:",
                bitmap,
                exception
            )

            // apply yields the bitmap itself, so the trailing run branch fires only for a null
            // bitmap and reports the loader's exception through onError.
            bitmap?.apply {

                // The folder and the file name are fixed, so each run writes to the same path and
                // the new PNG replaces the previous one.
                val puzzleDirectory = File(context.cacheDir, "puzzle")
                if (puzzleDirectory.exists()) {

                    puzzleDirectory.delete()
                }
                puzzleDirectory.mkdir()
                val file = File(puzzleDirectory, "bitmap.png")

                log.debug(
                    "g",
                    "original width:%d  height:%d",
                    bitmap.width , bitmap.height)

                // The whole PNG is encoded into memory first and then written in one call.
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream)
                val byteArray = stream.toByteArray()

                // A write failure is reported through onError, and the stream is closed either
                // way.
                try {
                    FileOutputStream(file).use { fileOutputStream ->
                        fileOutputStream.write(byteArray)
                        fileOutputStream.flush()
                    }
                } catch (writeException: Exception) {
                    onTaskActions.onError(writeException)
                    // Returning here skips the existence check below, so the callback is called
                    // once on this path.
                    return
                }

                log.debug(
                    "g",
                    "file out stream closed")

                // If the file is missing after a write that did not throw, the loader's exception
                // is what gets passed to onError.
                if (file.exists()) {
                    onTaskActions.onSuccess(file.name)
                } else {
                    onTaskActions.onError(exception)
                }

            } ?: run { onTaskActions.onError(exception) }

        } else {
            log.debug(
                "g",
                "onBitmapLoaded: task canceled ")
        }
    }

    /**
     * Read once, at the start of compute.
     */
    fun setPuzzleInput( input: ContentItem?) {
        puzzleInput = input
    }

    fun setOnTaskActions( taskAction: ImageResizeCallback) {
        onTaskActions = taskAction
    }
}
