package ly.img.android.opengl.textures

import android.graphics.Paint
import android.graphics.RectF
import android.opengl.GLES20
import com.minonia.syncdrive.btcloud.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.opengl.canvas.i
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.decoder.VideoSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.chunk.f_2
import ly.img.android.lannovo.utils.ThreadUtils

class GlSourceTileTexture : i() {

    private var a = 0

    private var b = 0

    private var c: ImageSource? = null
    private var d: VideoSource? = null

    private var e: (() -> Unit)? = null

    /**
     * The result is two thirds of d_2.M.a(), truncated. For example, 4096 gives 2730.
     */
    private fun m(): Int {
        return (d_2.M.a() / 1.5).toInt()
    }

    private var k_2: d_2? = null
    private var n = 0

    /**
     * This fair lock guards the source, size, rotation and tile rects that are shared with the
     * loader threads.
     */
    private val f = ReentrantLock(true)

    private val g_3: MultiRect = MultiRect.permanent().apply { setEmpty() }
    private val h: MultiRect = MultiRect.permanent().apply { setEmpty() }
    private val i_2 = floatArrayOf(0f, 0f)


    private val j_3 = b_2().apply {
        this.a(GLES20.GL_LINEAR_MIPMAP_LINEAR)
    }
    private val l = b_2().apply {
        this.a(GLES20.GL_LINEAR_MIPMAP_LINEAR)
    }
    private val m = e_2().apply {
        this.a(GLES20.GL_LINEAR)
    }

    /**
     * This flag is set once a video source is attached or the full image bitmap is uploaded.
     * Export drawing waits on it.
     */
    private val o = AtomicBoolean(false)

    private val p = ly.img.android.opengl.canvas.k()
    private val q = ly.img.android.opengl.canvas.k()
    private val r = ly.img.android.f.e.l().apply {
        this.a(false)
    }
    private val u: ThreadUtils.b_2
    private val v: ThreadUtils.b_2

    private var s = true

    init {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        // The identity hash suffix keeps loader thread names distinct per instance.
        val loaderName = "${javaClass.name}Full" + System.identityHashCode(this)
        u = b(loaderName, loaderName, this)
        val partLoaderName = "${javaClass.name}Part" + System.identityHashCode(this)
        v = c(partLoaderName, partLoaderName, this)
    }

    private val t: ThreadUtils.a_2 = object : ThreadUtils.a_2() {
        override fun run() {
            this@GlSourceTileTexture.c()?.invoke()
        }
    }

    /**
     * Size is zeroed, but the sources stay, so f() keeps returning true.
     */
    override fun onRelease() {
        a = 0
        b = 0
        j_3.releaseGlContext()
        k_2?.releaseGlContext()
    }

    fun k() {
        m.x()
    }

    fun l(): Boolean {
        return m.y()
    }

    fun d(): Long {
        return m.r()
    }

    fun g() {
        m.t()
    }

    fun h() {
        m.u()
    }

    fun i() {
        m.v()
    }

    fun j() {
        m.w()
    }

    fun b(timeMS: Long) {
        m.e(timeMS)
    }

    fun a(rangeStart: Long, rangeEnd: Long) {
        m.d(rangeStart)
        m.c(rangeEnd)
    }

    fun a(timeMS: Long) {
        m.b(timeMS)
    }

    fun a(timeUS: Long, isExporting: Boolean) {
        m.a(timeUS, isExporting)
    }

    fun e(): Int {
        return a
    }

    fun b(): Int {
        return b
    }

    fun f(): Boolean {
        return c != null || d != null
    }

    fun a(callback: (() -> Unit)?) {
        e = callback
    }

    fun c(): (() -> Unit)? {
        return e
    }

    fun a(): ThreadUtils.a_2 {
        return t
    }

    fun a(source: ImageSource) {
        f.withLock {

            c = source
            n = source.getRotation()
            // This makes the next tile draw rebuild q with the new rotation.
            s = true

            val size = source.getSize()
            a = size.s.toInt()
            b = size.B.toInt()

            (k_2 as? e_2)?.s()


            k_2 = l
        }
        // The full loader is started after the lock has been released.
        u.c()
    }

    fun a(source: VideoSource) {
        f.withLock {

            d = source
            n = source.rotation
            s = true

            val size = source.getSize()
            a = size.s.toInt()
            b = size.B.toInt()

            // Once k_2 is m, a full loader that finishes late sees a non-b_2 texture and skips its
            // upload.
            k_2 = m

            m.a(source)
            m.a { a().a() }

            o.set(true)
        }
    }

    fun a(chunkRect: MultiRect, buffer: GlFrameBufferTexture, isExport: Boolean) {
        if (isExport) {
            // Export polls every millisecond until o is set.
            while (!o.get()) {
                Thread.sleep(1)
            }
        }

        val chunkConfig = Transformation.obtain()

        p.a(chunkRect, null, a, b, 0, -n.toFloat())

        chunkConfig.d()

        var isScaledBySmallerChanges = false
        val thumbSizeXIsScaledBy1 = Math.abs(chunkRect.width() - buffer.f()) <= 1


        if (d == null) {
            val currentTexture = k_2
            if (currentTexture != null) {
                // Tiles are refined for images only. For example, with a = 4000, buffer.f() =
                // 1000, chunk width 1000 and currentTexture.f() = 2000, the result is 1000 -
                // 1000/4000*2000 = 500 > 0.5, so refinement is needed.
                isScaledBySmallerChanges = Math.min(buffer.f(), a).toFloat() - (chunkRect.width().toFloat() / a * currentTexture.f()) > 0.5 ||
                        Math.min(buffer.d(), b).toFloat() - (chunkRect.height().toFloat() / b * currentTexture.d()) > 0.5
            }
        }

        // Preview refines only when the chunk width is within 1 of buffer.f().
        val needPartUpdate = isScaledBySmallerChanges && (isExport || thumbSizeXIsScaledBy1)
        if (needPartUpdate) {
            f.withLock {
                i_2[0] = buffer.f().toFloat()
                i_2[1] = buffer.d().toFloat()

                g_3.b(chunkRect)
            }
            if (isExport) {
                // Calling run() directly loads the tile on this thread, so it is ready before
                // drawing.
                v.run()
            } else {
                // Preview never waits for the loader: if the lock is busy this step is skipped.
                // Loading starts only when h does not already contain g_3.
                if (f.tryLock()) {
                    if (!h.contains(g_3)) {
                        v.c()
                    }
                    f.unlock()
                }
            }
        }

        try {
            buffer.a(true)

            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            val texture = k_2
            if (texture != null) {
                r.a(texture.h())

                p.a(r)

                r.a(texture)
                p.b()
                p.a()
            }

            if (needPartUpdate && h.j() && chunkRect.a(h)) {
                // Export draws the tile without taking the lock. Preview skips the tile when the
                // lock is busy.
                if (isExport || f.tryLock()) {

                    r.a(j_3.h())

                    if (s) {
                        s = false
                        q.a(MultiRect.obtain(0, 1, 1, 0), null, 1, 1, 0, -n.toFloat())
                    }
                    val tileMatrix = Transformation.obtain()
                    // This flips vertically around the chunk's vertical center.
                    tileMatrix.setScale(1f, -1f, 0f, chunkRect.centerY())
                    q.a(h, tileMatrix, chunkRect)

                    q.a(r)

                    r.a(j_3)

                    q.b()
                    q.a()

                    if (!isExport) {
                        f.unlock()
                    }
                }
            }
            // Blending is left as ONE, ONE_MINUS_SRC_ALPHA for later draws.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            // This runs even on an exception, so it always pairs with buffer.a(true).
            buffer.r()
        }
    }

    /**
     * The part loader works under the lock. Its callback fires after the lock and pooled rects are
     * released.
     */
    class c internal constructor(name: String, threadName: String, internal val texture: GlSourceTileTexture) :
            ThreadUtils.b_2(threadName) {

        override fun run() {
            val pool = f_2.D.a()
            val lock = GlSourceTileTexture.j(texture)

            lock.withLock {

                val source = GlSourceTileTexture.a(texture)
                // The divisor is never smaller than 1. For example, a rect 4000 wide with i_2[0] =
                // 1000 gives 4.
                val targetSize = Math.max(
                        (GlSourceTileTexture.g(texture).width() / GlSourceTileTexture.h(texture)[0]).toInt(),
                        1
                )

                val rect = MultiRect
                        .obtainIn(pool, GlSourceTileTexture.g(texture))
                        .also { it.a(MultiRect.a(pool, 0, 0, texture.e(), texture.b()) as RectF) }

                val invertedRect = MultiRect.obtainIn(pool, rect)
                // The rect is clipped to 0,0,e(),b(), then rotated by -n back to source
                // orientation.
                ly.img.android.lannovo.ui.transform.b_2.a(invertedRect, texture.e(), texture.b(), -GlSourceTileTexture.d(texture))

                val bitmap = source.getBitmap(invertedRect, targetSize)

                // Reset if there is no image data
                if (bitmap != null) {
                    val fullTexture = GlSourceTileTexture.e(texture)
                    fullTexture.b(bitmap)
                    GlSourceTileTexture.f(texture).b(rect)
                } else {
                    // A null bitmap empties h, so no stale tile is drawn.
                    GlSourceTileTexture.f(texture).setEmpty()
                }
            }

            pool.d()
            texture.a().a()

        }
    }

    /**
     * The full loader reads without the lock, and each side is capped at m().
     */
    class b internal constructor(name: String, threadName: String, internal val texture: GlSourceTileTexture) :
            ThreadUtils.b_2(threadName) {

        override fun run() {
            val imageSource = GlSourceTileTexture.a(texture)

            // For example, an image 6000 wide with m() = 2730 requests 2730. A failed decode falls
            // back to the broken-file drawable.
            val renderBitmap = imageSource.getBitmap(
                    Math.min(texture.e(), GlSourceTileTexture.b(texture)), Math.min(texture.b(), GlSourceTileTexture.b(texture)), true
            ) ?: ly.img.android.lannovo.utils.a_2.a(ly.img.android.a_2.c(), R.drawable.brivatix_broken_or_missing_file)

            val currentTexture = GlSourceTileTexture.c(texture)
            if (currentTexture is b_2) {
                currentTexture.b(renderBitmap)
                GlSourceTileTexture.i(texture).set(true)
                texture.a().a()
            }
        }
    }

    companion object {

        fun a(texture: GlSourceTileTexture): ImageSource {
            // The broken-file drawable stands in when no image source is set.
            return texture.c ?: ImageSource.create(R.drawable.brivatix_broken_or_missing_file)
        }

        fun b(texture: GlSourceTileTexture): Int {
            return texture.m()
        }

        fun c(texture: GlSourceTileTexture): d_2? {
            return texture.k_2
        }

        fun d(texture: GlSourceTileTexture): Int {
            return texture.n
        }

        fun e(texture: GlSourceTileTexture): b_2 {
            return texture.j_3
        }

        fun f(texture: GlSourceTileTexture): MultiRect {
            return texture.h
        }

        fun g(texture: GlSourceTileTexture): MultiRect {
            return texture.g_3
        }

        fun h(texture: GlSourceTileTexture): FloatArray {
            return texture.i_2
        }

        fun i(texture: GlSourceTileTexture): AtomicBoolean {
            return texture.o
        }

        fun j(texture: GlSourceTileTexture): ReentrantLock {
            return texture.f
        }
    }

}
