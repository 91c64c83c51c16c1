/*
 * Draws a texture view that clears to opaque black on each call to h and, when
 * RoxLoadOperation.s.a() returns a non-null texture, passes it through a GlRect and a
 * GlProgramShapeDraw program.
 */
package ly.img.android.lannovo.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.k_2
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.lannovo.backend.operator.rox.RoxLoadOperation
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUITextureView

open class ThumbnailView : BrivaTixUITextureView {

    /**
     * Both GL objects are reached only through these delegates, each built with a factory lambda
     * and read by passing the property's own reference.
     */
    private val shapeDelegate = BrivaTixUITextureView.a_2<GlRect> { GlRect(k_2.j, true) }
    private val shapeDrawProgramDelegate = BrivaTixUITextureView.a_2<GlProgramShapeDraw> { GlProgramShapeDraw() }

    private val shape: GlRect
        get() = shapeDelegate.a(::shape)
    private val shapeDrawProgram: GlProgramShapeDraw
        get() = shapeDrawProgramDelegate.a(::shapeDrawProgram)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }

    override fun h() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        val texture = RoxLoadOperation.s.a()
        if (texture != null) {
            shapeDrawProgram.r(false)
            shape.e(shapeDrawProgram)
            shapeDrawProgram.t(texture)
            shape.i()
            shape.d()
        }

        // When g() is true, i() is posted to the view's queue, so it runs after this call returns
        // rather than inside it.
        if (g()) {
            post { i() }
        }
    }

    /**
     * Always returns true.
     */
    override fun f(): Boolean {
        return true
    }
}
