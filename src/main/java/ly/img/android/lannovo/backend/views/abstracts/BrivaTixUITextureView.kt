package ly.img.android.lannovo.backend.views.abstracts

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.TextureView
import ly.img.android.opengl.egl.GLSurfaceView
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import kotlin.reflect.KProperty

/**
 * A TextureView drawn with OpenGL ES 2 on a thread of its own. Its context shares the textures of
 * the editor's GL surface ([GLSurfaceView.sharedContext]), so it can draw what the editor renders.
 * Subclasses prepare in [glSetup] (called for each new context) and draw in [onDrawGl]; a frame is
 * drawn when [requestRender] asks for one. GL objects are held by [LazyGlObject]: made on first use
 * in the current context, made again after the context is replaced.
 */
abstract class BrivaTixUITextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextureView(context, attrs, defStyle), TextureView.SurfaceTextureListener {

    private var glThread: HandlerThread? = null
    private var glHandler: Handler? = null
    private var egl: EGL10? = null
    // EGL is first touched when the surface exists (its classes need the GL library).
    private var eglDisplay: EGLDisplay? = null
    private var eglContext: EGLContext? = null
    private var eglSurface: EGLSurface? = null
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var isSetUp = false
    private val renderPending = AtomicBoolean(false)

    /** Counts the contexts made; a [LazyGlObject] made under an older one is made again. */
    private var contextGeneration = 0

    init {
        surfaceTextureListener = this
    }

    /** Prepares the GL state of a new context; false when it cannot draw. */
    protected abstract fun glSetup(): Boolean

    /** Draws one frame into the view's surface (GL thread). */
    protected abstract fun onDrawGl()

    /** Whether frames go on being drawn: while the view is shown, so it follows what it draws. */
    open fun shouldRedraw(): Boolean = isShown && eglSurface != null

    /** Asks for a frame on the GL thread; requests made before it is drawn count once. */
    fun requestRender() {
        val handler = glHandler ?: return
        if (renderPending.compareAndSet(false, true)) {
            handler.post {
                renderPending.set(false)
                drawFrame()
            }
        }
    }

    /** Draws the view again with its current state. */
    fun refresh() = requestRender()

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val thread = HandlerThread("BrivaTixUITextureView").also { it.start() }
        glThread = thread
        glHandler = Handler(thread.looper).also {
            it.post {
                surfaceWidth = width
                surfaceHeight = height
                createGl(surface)
            }
        }
        requestRender()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        glHandler?.post {
            surfaceWidth = width
            surfaceHeight = height
        }
        requestRender()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        val thread = glThread
        glHandler?.post {
            releaseGl()
            surface.release()
        }
        glHandler = null
        glThread = null
        thread?.quitSafely()
        // The surface is released on the GL thread once its EGL surface is gone.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    private fun createGl(surface: SurfaceTexture) {
        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, IntArray(2))) return
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        val attributes = intArrayOf(
            EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE
        )
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) return
        val config = configs[0]
        val contextAttributes = intArrayOf(GLSurfaceView.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE)
        var context = egl.eglCreateContext(display, config, GLSurfaceView.sharedContext ?: EGL10.EGL_NO_CONTEXT, contextAttributes)
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            // Without the editor's context to share, the view draws on its own.
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes)
        }
        val windowSurface = egl.eglCreateWindowSurface(display, config, surface, null)
        if (context == null || context == EGL10.EGL_NO_CONTEXT || windowSurface == null || windowSurface == EGL10.EGL_NO_SURFACE) {
            return
        }
        this.egl = egl
        eglDisplay = display
        eglContext = context
        eglSurface = windowSurface
        egl.eglMakeCurrent(display, windowSurface, windowSurface, context)
        contextGeneration++
        isSetUp = glSetup()
    }

    private fun drawFrame() {
        val egl = egl ?: return
        if (!isSetUp || eglSurface == null) return
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        onDrawGl()
        egl.eglSwapBuffers(eglDisplay, eglSurface)
    }

    private fun releaseGl() {
        val egl = egl ?: return
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(eglDisplay, eglSurface)
        // Deleting the context frees the view's own programs and textures with it.
        egl.eglDestroyContext(eglDisplay, eglContext)
        eglSurface = null
        eglContext = null
        isSetUp = false
        this.egl = null
    }

    /** A GL object of this view, made on first use in the current context (GL thread only). */
    protected inner class LazyGlObject<T : Any>(private val initializer: () -> T) {
        private var value: T? = null
        private var generation = -1

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val current = value
            if (current != null && generation == contextGeneration) return current
            generation = contextGeneration
            return initializer().also { value = it }
        }
    }

    companion object {
        private const val EGL_OPENGL_ES2_BIT = 4
    }
}
