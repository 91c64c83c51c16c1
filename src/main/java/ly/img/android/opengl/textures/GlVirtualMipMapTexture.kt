package ly.img.android.opengl.textures

import android.opengl.GLES20
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.ObjectPool
import ly.img.android.lannovo.backend.model.chunk.Resettable
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramTextureDraw

/**
 * A tile of [width] x [height] pixels kept as up to [MAX_LEVELS] mip map levels, each in its own
 * frame buffer texture ([textures]): level i holds the tile 2^i times smaller, padded on every
 * side, so that blurs near the tile edge read real pixels. [mipMapInfo] holds per level its width,
 * height, padding of one side and of both sides; blur programs sample it through `virtualMipMap2D`
 * samplers (TEXTURE_CHOICE: one sampler per level, the level picked by the lod).
 */
class GlVirtualMipMapTexture : GlTexture() {

    enum class VirtualTextureType {
        TEXTURE_CHOICE,
        TEXTURE_ARRAY,
        NATIVE_MIP_MAP
    }

    /** The level textures, drawn into by the owner; unused levels stay 1 x 1. */
    val textures: Array<GlTexture> = Array(MAX_LEVELS) { GlFrameBufferTexture() }

    /** Width, height, padding of one side and of both sides of each level, level i at i * 4. */
    val mipMapInfo = IntArray(MAX_LEVELS * 4)

    private var levels = 1
    private var padding = 0
    private var requestedLoops = 0
    private var tileWidth = 1
    private var tileHeight = 1

    /** Region pixels per tile pixel. */
    var scaleX = 1f
        private set
    var scaleY = 1f
        private set

    /** The shape and program that draw a source texture over a whole level. */
    val shape: GlRect by lazy { GlRect().apply { setFull() } }
    val mappingProgram: GlProgramTextureDraw by lazy { GlProgramTextureDraw() }

    override val width: Int
        get() = tileWidth
    override val height: Int
        get() = tileHeight

    val mipMapLevels: Int
        get() = levels
    val tilePadding: Int
        get() = padding
    val requestedMipMapLoops: Int
        get() = requestedLoops

    fun setMipMapLevels(levels: Int) {
        this.levels = levels.coerceIn(1, MAX_LEVELS)
    }

    fun setTilePadding(padding: Int) {
        this.padding = padding
    }

    fun setRequestedMipMapLoops(loops: Int) {
        this.requestedLoops = loops
    }

    fun setTileWidth(width: Int) {
        tileWidth = Math.max(width, 1)
    }

    fun setTileHeight(height: Int) {
        tileHeight = Math.max(height, 1)
    }

    fun setScaleX(scale: Float) {
        scaleX = scale
    }

    fun setScaleY(scale: Float) {
        scaleY = scale
    }

    /** One rect of level info per level slot. */
    val lodRectCount: Int
        get() = MAX_LEVELS

    val lodRectValues: IntArray
        get() = mipMapInfo

    /** Binds level i to slot + i and hands the slots to the sampler array uniform. */
    override fun bindTexture(uniformHandle: Int, slot: Int) {
        val units = IntArray(levels)
        for (i in 0 until levels) {
            GLES20.glActiveTexture(slot + i)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i].obtainHandle())
            units[i] = slot + i - GLES20.GL_TEXTURE0
        }
        GLES20.glUniform1iv(uniformHandle, levels, units, 0)
    }

    override fun onRelease() {
        super.onRelease()
        textures.forEach { it.releaseGlContext() }
    }

    /**
     * The placement of one padded level: its size, its padding in level-0 pixels (render offsets)
     * and as a part of the level's size (uv offsets), and the image region it covers.
     */
    class VirtualTileChunk : Resettable {
        private var tileWidth = 1
        private var tileHeight = 1
        private var mipMapLoops = 1
        var offsetLeft = 0
            private set
        var offsetTop = 0
            private set
        var offsetRight = 0
            private set
        var offsetBottom = 0
            private set
        private var uvOffsetLeft = 0f
        private var uvOffsetTop = 0f
        private var uvOffsetRight = 0f
        private var uvOffsetBottom = 0f

        /** The region of the image the level covers, padding included (set by the owner). */
        val region: MultiRect = MultiRect.permanent()

        /** How much smaller than the tile the level is: the source is requested at this scale. */
        val scale: Float
            get() = mipMapLoops.toFloat()

        /** The level's texture coordinates in those of the unpadded tile (0..1 inside). */
        val regionLeft: Float
            get() = -uvOffsetLeft / (1f - uvOffsetLeft - uvOffsetRight)
        val regionRight: Float
            get() = 1f + uvOffsetRight / (1f - uvOffsetLeft - uvOffsetRight)
        val regionTop: Float
            get() = -uvOffsetTop / (1f - uvOffsetTop - uvOffsetBottom)
        val regionBottom: Float
            get() = 1f + uvOffsetBottom / (1f - uvOffsetTop - uvOffsetBottom)

        fun setTileWidth(width: Int) { tileWidth = width }
        fun setTileHeight(height: Int) { tileHeight = height }
        fun setMipMapLoops(loops: Int) { mipMapLoops = loops }
        fun setRenderOffsetLeft(offset: Int) { offsetLeft = offset }
        fun setRenderOffsetTop(offset: Int) { offsetTop = offset }
        fun setRenderOffsetRight(offset: Int) { offsetRight = offset }
        fun setRenderOffsetBottom(offset: Int) { offsetBottom = offset }
        fun setUvOffsetLeft(offset: Float) { uvOffsetLeft = offset }
        fun setUvOffsetTop(offset: Float) { uvOffsetTop = offset }
        fun setUvOffsetRight(offset: Float) { uvOffsetRight = offset }
        fun setUvOffsetBottom(offset: Float) { uvOffsetBottom = offset }

        override fun reset() {
            tileWidth = 1
            tileHeight = 1
            mipMapLoops = 1
            offsetLeft = 0
            offsetTop = 0
            offsetRight = 0
            offsetBottom = 0
            uvOffsetLeft = 0f
            uvOffsetTop = 0f
            uvOffsetRight = 0f
            uvOffsetBottom = 0f
            region.setEmpty()
        }

        fun recycle() = POOL.recycle(this)

        companion object {
            @JvmField
            val POOL = ObjectPool(MAX_LEVELS) { VirtualTileChunk() }
        }
    }

    companion object {
        /** The most levels a texture keeps (the blur programs' level info holds 8). */
        const val MAX_LEVELS = 8
    }
}
