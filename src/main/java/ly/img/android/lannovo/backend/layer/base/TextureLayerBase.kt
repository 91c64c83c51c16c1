/*
 * Wraps subclass drawing with setup and init steps like RecyclingLayerBase, but takes an input
 * texture. renderLayer sets up the recycler and delegates and runs initGl until it succeeds. Then,
 * if canvas mode 16 is set and a texture is given, it draws that texture over a full-rect quad
 * before calling onDraw. Unlike RecyclingLayerBase it has no skip flag and returns true whenever
 * initialization has succeeded.
 */
package ly.img.android.lannovo.backend.layer.base

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlRecycler
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.opengl.programs.GlProgramTextureDraw

/**
 * Base [Layer] class that draws on top of a given texture.
 */
abstract class TextureLayerBase(stateHandler: StateHandler) : GlLayerBase(stateHandler) {

    abstract fun shouldDraw(): Boolean

    private var program: GlProgramTextureDraw? = null
    private var canvasRenderer: GlRect? = null
    private var recycler: GlRecycler? = null

    private var needsSetup = true
    private var needsInit = true

    protected abstract fun onDraw(requested: ReadOnlyRequest, texture: GlTexture?)


    fun renderLayer(requested: ReadOnlyRequest, texture: GlTexture?): Boolean {
        if (needsSetup) {
            needsSetup = false
            needsInit = true
            recycler = object : GlRecycler() {

                override fun onRebound() {
                    super.onRebound()
                    needsSetup = true
                    needsInit = true
                }

                override fun onRelease() {
                    needsSetup = true
                    needsInit = true
                }
            }

            for (delegate in delegates) {
                delegate.initialize()
            }
        }

        if (needsInit) {
            // A false result leaves needsInit set, so renderLayer returns false before touching
            // canvasRenderer or program, and initGl is retried on the next call.
            needsInit = !initGl()
        }

        if (!needsInit) {

            if (showState.hasCanvasMode(16)) {
                if (texture != null) {
                    // Both are non-null only after this class's initGl has run, so subclasses that
                    // override initGl must keep these assignments or this line throws.
                    canvasRenderer!!.program = program!!
                    program!!.texture = texture

                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                    canvasRenderer!!.end()

                }
            }
            // onDraw runs whether or not the texture was drawn, and it receives a null texture
            // unchanged.
            onDraw(requested, texture)
        } else {
            return false
        }
        return true
    }



    override fun initGl(): Boolean {
        canvasRenderer = GlRect().apply { setFull() }
        program = GlProgramTextureDraw()

        return true
    }


}
