package ly.img.android.opengl.egl

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

/**
 * The editor's GL surface: an OpenGL ES 2 surface with alpha, that renders when asked to. It is
 * paused and resumed with the editor (see [GlSurfaceViewStateEvents]). Its context is kept in
 * [sharedContext] so that the editor's other GL views can share its textures.
 */
open class GLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.opengl.GLSurfaceView(context, attrs) {

    init {
        setEGLContextClientVersion(2)
        setEGLContextFactory(object : EGLContextFactory {
            override fun createContext(egl: EGL10, display: EGLDisplay, config: EGLConfig): EGLContext =
                egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, intArrayOf(EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE))
                    .also { sharedContext = it }

            override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
                if (sharedContext == context) sharedContext = null
                egl.eglDestroyContext(display, context)
            }
        })
        setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        preserveEGLContextOnPause = true
    }

    companion object {
        const val EGL_CONTEXT_CLIENT_VERSION = 0x3098

        /** The context of the editor's surface while it exists (textures created in it can be shared). */
        @JvmStatic
        @Volatile
        var sharedContext: EGLContext? = null
    }
}
