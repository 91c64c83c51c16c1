package ly.img.android.opengl.canvas

import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.opengl.textures.GlVirtualMipMapTexture

/**
 * A linked GL program of one vertex and one fragment shader. Subclasses look their uniforms up
 * with [getUniform] and drop cached locations in [onHandlesInvalid].
 */
abstract class GlProgram(private val vertexShader: GlShader, private val fragmentShader: GlShader) : GlRecycler() {

    var programHandle = 0
        private set

    private val uniforms = HashMap<String, Int>()
    private val attributes = HashMap<String, Int>()

    private fun create() {
        val vertex = vertexShader.compile(false)
        val fragment = fragmentShader.compile(false)
        val handle = GLES20.glCreateProgram()
        GLES20.glAttachShader(handle, vertex)
        GLES20.glAttachShader(handle, fragment)
        GLES20.glLinkProgram(handle)
        val status = IntArray(1)
        GLES20.glGetProgramiv(handle, GLES20.GL_LINK_STATUS, status, 0)
        // The shaders stay attached to the program; flagging them here frees them with it.
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        if (status[0] == 0) {
            val log = GLES20.glGetProgramInfoLog(handle)
            GLES20.glDeleteProgram(handle)
            throw IllegalStateException("Could not link program: $log")
        }
        programHandle = handle
    }

    /** Makes this program the current one, creating it in the current context on first use. */
    fun use() {
        if (programHandle == 0) {
            create()
            uniforms.clear()
            attributes.clear()
            onHandlesInvalid()
        }
        GLES20.glUseProgram(programHandle)
    }

    fun getUniform(name: String): Int {
        if (programHandle == 0) use()
        return uniforms.getOrPut(name) { GLES20.glGetUniformLocation(programHandle, name) }
    }

    fun getAttribute(name: String): Int {
        if (programHandle == 0) use()
        return attributes.getOrPut(name) { GLES20.glGetAttribLocation(programHandle, name) }
    }

    /** Cached uniform locations of the subclass are stale: the program was created again. */
    open fun onHandlesInvalid() {}

    /** A value given in output pixels, scaled to the resolution that is rendered. */
    fun absolute(value: Float): Float = value * absoluteScale

    /**
     * A #RELATIVE size given in image pixels, as a fraction of the height of the region that is
     * rendered (the blur shaders divide it by the aspect to measure it in widths).
     */
    fun relative(value: Float): Float = value / relativeRegion.height()

    /** A #RELATIVE position given in image pixels, as texture coordinates of the rendered region. */
    fun relative(x: Float, y: Float): FloatArray = relativeRegion.let {
        floatArrayOf((x - it.left) / it.width(), (y - it.top) / it.height())
    }

    /**
     * Reads the `virtualMipMap2D` samplers as [virtualTextureType] with [mipMapLevels] levels; the
     * program is made again on next use when that changes.
     */
    fun setFullMipMapTextureResolutionResolvedSource(virtualTextureType: GlVirtualMipMapTexture.VirtualTextureType, mipMapLevels: Int) {
        val shader = fragmentShader as? GlFragmentShader ?: return
        if (shader.setVirtualTexture(virtualTextureType, mipMapLevels) && programHandle != 0) onRelease()
    }

    /**
     * The render covers the image region [source] (image pixels) in a texture of width x height:
     * #RELATIVE values are taken against the region, #ABSOLUTE ones scaled to texture pixels.
     * [target] is the whole image rect the region lies in.
     */
    fun setupSourceAndTargetRect(source: RectF, target: RectF, width: Int, height: Int) {
        relativeRegion.set(source)
        absoluteScale = if (source.width() > 0f) width / source.width() else 1f
    }

    /**
     * The texture coordinates the drawn rect covers (vertex uniform `offset`): left..right and
     * top..bottom in those of the whole source; all zero keeps them 0..1.
     */
    fun multiScaleResolutionSetup(left: Float, right: Float, top: Float, bottom: Float) {
        GLES20.glUniform4f(getUniform("offset"), left, top, right, bottom)
    }

    /** Draws the program over the whole viewport. */
    fun draw() {
        val shape = fullRect
        shape.setFull()
        shape.enable(this)
        shape.draw()
        shape.disable()
    }

    override fun onRebound() {
        programHandle = 0
        uniforms.clear()
        attributes.clear()
        onHandlesInvalid()
    }

    override fun onRelease() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle)
        }
        onRebound()
    }

    companion object {
        /** Scale of #ABSOLUTE values: output pixels per preview pixel of the current render. */
        @JvmStatic
        var absoluteScale = 1f

        /**
         * The region of the image, in image pixels, that the current render covers; #RELATIVE values
         * are converted against it. The unit rect passes values that are already relative unchanged.
         */
        @JvmStatic
        val relativeRegion = RectF(0f, 0f, 1f, 1f)

        private val fullRect by lazy { GlRect() }
    }
}
