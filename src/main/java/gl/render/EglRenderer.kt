package gl.render

import ly.img.android.opengl.canvas.h_2
import javax.microedition.khronos.egl.EGLContext

/**
 * An OpenGl ES renderer.
 */
interface EglRenderer {
   /**
    * The [EGLContext] the renderer is bound to.
    */
   val eglContext: EGLContext

   /**
    * The current render state
    */
   val renderState: h_2.c_2

   /**
    * Attach the given target to the renderer.
    */
   fun attachRenderTarget(target: h_2)

   /**
    * Renders the current scene into the provided target.
    *
    * @param glView The target into which the content will be rendered.
    * @param queueEvents Whether events are queued while rendering.
    */
   fun render(glView: h_2, queueEvents: Boolean)

   /**
    * Returns <code>true</code> if the renderer has been initialized, <code>false</code> otherwise.
    */
   fun isInitialized(): Boolean
}
