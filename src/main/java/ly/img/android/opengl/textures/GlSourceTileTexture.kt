package ly.img.android.opengl.textures

import android.graphics.Matrix
import android.graphics.RectF
import android.opengl.GLES20
import com.minonia.syncdrive.btcloud.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.decoder.VideoSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.canvas.GlRecycler
import ly.img.android.opengl.programs.GlProgramTextureDraw

/**
 * The loaded source image as the first texture of the operation chain: a whole copy, at most
 * two thirds of the largest texture size a side, and one sharp tile of the part that is rendered,
 * loaded on worker threads when the whole copy is too coarse for it.
 */
class GlSourceTileTexture : GlRecycler() {

    /** Size of the shown source (after its rotation). */
    private var sourceWidth = 0

    private var sourceHeight = 0

    private var imageSource: ImageSource? = null
    private var videoSource: VideoSource? = null

    private var onChangedListener: (() -> Unit)? = null

    /** The largest texture size of the GL context, set on the GL thread. */
    @Volatile
    private var maxTextureSize = 4096

    /**
     * The result is two thirds of the largest texture size, truncated. For example, 4096 gives 2730.
     */
    private fun fullTextureLimit(): Int {
        return (maxTextureSize / 1.5).toInt()
    }

    private var currentTexture: GlImageTexture? = null
    private var rotation = 0

    /**
     * This fair lock guards the source, size, rotation and tile rects that are shared with the
     * loader threads.
     */
    private val lock = ReentrantLock(true)

    /** The tile that is wanted, and the tile that the tile texture holds. */
    private val wantedTileRect: MultiRect = MultiRect.permanent().apply { setEmpty() }
    private val loadedTileRect: MultiRect = MultiRect.permanent().apply { setEmpty() }
    private val wantedTileSize = floatArrayOf(0f, 0f)

    private val tileTexture = GlImageTexture().apply {
        setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
    }
    private val fullTexture = GlImageTexture().apply {
        setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
    }

    /**
     * This flag is set once a video source is attached or the full image bitmap is uploaded.
     * Export drawing waits on it.
     */
    private val fullLoaded = AtomicBoolean(false)

    private val fullShape = GlLayerRect()
    private val tileShape = GlLayerRect()
    private val program = GlProgramTextureDraw()
    private val fullLoader: ThreadUtils.NamedRunnable
    private val tileLoader: ThreadUtils.NamedRunnable

    init {
        // The identity hash suffix keeps loader thread names distinct per instance.
        fullLoader = FullLoader("${javaClass.name}Full" + System.identityHashCode(this))
        tileLoader = TileLoader("${javaClass.name}Part" + System.identityHashCode(this))
    }

    private val changedTask: ThreadUtils.MainThreadTask = object : ThreadUtils.MainThreadTask() {
        override fun run() {
            this@GlSourceTileTexture.onChangedListener?.invoke()
        }
    }

    /**
     * Size is zeroed, but the sources stay, so isReady() keeps returning true.
     */
    override fun onRelease() {
        sourceWidth = 0
        sourceHeight = 0
        tileTexture.releaseGlContext()
        currentTexture?.releaseGlContext()
    }

    fun isReady(): Boolean {
        return imageSource != null || videoSource != null
    }

    /** Called on the main thread whenever a loader has brought new image data. */
    fun setOnChangedListener(callback: (() -> Unit)?) {
        onChangedListener = callback
    }

    /** Forgets the source. */
    fun clear() {
        lock.withLock {
            imageSource = null
            videoSource = null
            currentTexture = null
            fullLoaded.set(false)
            loadedTileRect.setEmpty()
        }
    }

    fun release() = releaseGlContext()

    fun setSource(source: ImageSource) {
        lock.withLock {
            imageSource = source
            videoSource = null
            rotation = source.getRotation()
            val size = source.getSize()
            sourceWidth = size.width
            sourceHeight = size.height
            fullLoaded.set(false)
            loadedTileRect.setEmpty()
            currentTexture = fullTexture
        }
        // The full loader is started after the lock has been released.
        fullLoader.start()
    }

    /** A video is shown by the video composition, this texture keeps only its size. */
    fun setSource(source: VideoSource) {
        lock.withLock {
            videoSource = source
            imageSource = null
            rotation = source.rotation
            val size = source.size
            sourceWidth = size.width
            sourceHeight = size.height
            currentTexture = null
            fullLoaded.set(true)
        }
    }

    /**
     * Renders the part [chunkRect] of the shown source into [buffer]; returns false while the
     * image data is not loaded.
     */
    fun render(chunkRect: MultiRect, buffer: GlFrameBufferTexture, isExport: Boolean): Boolean {
        if (maxTextureSize == 4096) {
            val size = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0)
            if (size[0] > 0) maxTextureSize = size[0]
        }
        if (isExport) {
            // Export polls every millisecond until the full image is loaded.
            while (!fullLoaded.get() && isReady()) {
                Thread.sleep(1)
            }
        }

        var isScaledBySmallerChanges = false
        val thumbSizeXIsScaledBy1 = Math.abs(chunkRect.width() - buffer.width) <= 1

        if (videoSource == null) {
            val texture = currentTexture
            if (texture != null && sourceWidth > 0 && sourceHeight > 0) {
                // Tiles are refined for images only. For example, with a source width of 4000, a
                // buffer width of 1000, chunk width 1000 and a full texture width of 2000, the
                // result is 1000 - 1000/4000*2000 = 500 > 0.5, so refinement is needed.
                val shownTextureWidth = if (rotation % 180 == 0) texture.width else texture.height
                val shownTextureHeight = if (rotation % 180 == 0) texture.height else texture.width
                isScaledBySmallerChanges = Math.min(buffer.width, sourceWidth).toFloat() - (chunkRect.width() / sourceWidth * shownTextureWidth) > 0.5 ||
                        Math.min(buffer.height, sourceHeight).toFloat() - (chunkRect.height() / sourceHeight * shownTextureHeight) > 0.5
            }
        }

        // Preview refines only when the chunk width is within 1 of the buffer width.
        val needPartUpdate = isScaledBySmallerChanges && (isExport || thumbSizeXIsScaledBy1)
        if (needPartUpdate) {
            lock.withLock {
                wantedTileSize[0] = buffer.width.toFloat()
                wantedTileSize[1] = buffer.height.toFloat()
                wantedTileRect.set(chunkRect)
            }
            if (isExport) {
                // Calling run() directly loads the tile on this thread, so it is ready before
                // drawing.
                tileLoader.run()
            } else {
                // Preview never waits for the loader: if the lock is busy this step is skipped.
                // Loading starts only when the loaded tile does not already contain the wanted one.
                if (lock.tryLock()) {
                    if (!loadedTileRect.contains(wantedTileRect)) {
                        tileLoader.start()
                    }
                    lock.unlock()
                }
            }
        }

        try {
            buffer.bind(true)

            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            val texture = currentTexture
            if (texture != null) {
                val imageRect = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
                fullShape.setGeometry(imageRect, null, chunkRect)
                fullShape.setTextureRotation(rotation)
                fullShape.program = program
                program.texture = texture
                fullShape.draw()
                fullShape.end()
            }

            if (needPartUpdate && !loadedTileRect.isEmpty && RectF.intersects(chunkRect, loadedTileRect)) {
                // Export draws the tile without taking the lock. Preview skips the tile when the
                // lock is busy.
                if (isExport || lock.tryLock()) {
                    tileShape.setGeometry(loadedTileRect, null, chunkRect)
                    tileShape.setTextureRotation(rotation)
                    tileShape.program = program
                    program.texture = tileTexture
                    tileShape.draw()
                    tileShape.end()

                    if (!isExport) {
                        lock.unlock()
                    }
                }
            }
            // Blending is left as ONE, ONE_MINUS_SRC_ALPHA for later draws.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return false
        } finally {
            // This runs even on an exception, so it always pairs with buffer.bind(true).
            buffer.unbind()
        }
        return fullLoaded.get()
    }

    /** The part of the source (in its stored orientation) that a rect of the shown source covers. */
    private fun toSourceOrientation(rect: MultiRect) {
        val matrix = Matrix()
        matrix.postRotate(-rotation.toFloat())
        val box = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        matrix.mapRect(box)
        matrix.postTranslate(-box.left, -box.top)
        matrix.mapRect(rect)
    }

    /**
     * The part loader works under the lock. Its callback fires after the lock and pooled rects are
     * released.
     */
    private inner class TileLoader(name: String) : ThreadUtils.NamedRunnable(name) {

        override fun run() {
            lock.withLock {
                val source = imageSource ?: return@withLock
                // The divisor is never smaller than 1. For example, a rect 4000 wide with a wanted
                // width of 1000 gives 4.
                val sampleSize = Math.max((wantedTileRect.width() / wantedTileSize[0]).toInt(), 1)

                val rect = MultiRect.obtain(wantedTileRect as RectF)
                rect.intersect(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
                val sourceRect = MultiRect.obtain(rect as RectF)
                // The rect is clipped to the source, then rotated back to source orientation.
                toSourceOrientation(sourceRect)

                val bitmap = source.getBitmap(sourceRect, sampleSize)

                // Reset if there is no image data
                if (bitmap != null) {
                    tileTexture.setBitmap(bitmap)
                    loadedTileRect.set(rect)
                } else {
                    // A null bitmap empties the tile, so no stale tile is drawn.
                    loadedTileRect.setEmpty()
                }
                rect.recycle()
                sourceRect.recycle()
            }
            ThreadUtils.runOnMainThread(changedTask)
        }
    }

    /**
     * The full loader reads without the lock, and each side is capped at the full texture limit.
     */
    private inner class FullLoader(name: String) : ThreadUtils.NamedRunnable(name) {

        override fun run() {
            val source = imageSource ?: ImageSource.create(R.drawable.brivatix_broken_or_missing_file)
            val limit = fullTextureLimit()

            // For example, an image 6000 wide with a limit of 2730 requests 2730. A failed decode
            // falls back to the broken-file drawable.
            val renderBitmap = source.getBitmap(Math.min(sourceWidth, limit), Math.min(sourceHeight, limit), true)
                ?: ResourceUtils.getBitmap(LANNOVO.getAppResource(), R.drawable.brivatix_broken_or_missing_file)

            val texture = currentTexture
            if (texture === fullTexture) {
                texture.setBitmap(renderBitmap)
                fullLoaded.set(true)
                ThreadUtils.runOnMainThread(changedTask)
            }
        }
    }
}
