package ly.img.android.opengl.egl

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet

/**
 * The editor's GL surface: an OpenGL ES 2 surface with alpha, that renders when asked to. It is
 * paused and resumed with the editor (see [GlSurfaceViewStateEvents]).
 */
open class GLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.opengl.GLSurfaceView(context, attrs) {

    init {
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        preserveEGLContextOnPause = true
    }
}
