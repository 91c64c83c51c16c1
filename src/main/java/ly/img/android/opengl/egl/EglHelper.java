/*
 * Sets up an offscreen EGL rendering context on the calling thread. It opens the default display,
 * takes a config from the ConfigChooser and a context from the ContextFactory, and makes current a
 * window surface backed by a 100 by 100 SurfaceTexture. initialize must run before getEglConfig or
 * getEglContext return anything but null. release tears everything down, and initialize can run
 * again afterwards because it recreates a missing SurfaceTexture.
 */
package ly.img.android.opengl.egl;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import ly.img.android.opengl.canvas.GlViewport;
import ly.img.android.lannovo.utils.Logger;
import android.opengl.GLUtils;

class EglHelper {
    private ConfigChooser configChooser;
    private ContextFactory contextFactory;
    private EGL10 egl;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    /**
     * Created eagerly with texture name 0; release nulls it, and initialize then makes a new one.
     */
    private SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private GlViewport viewport = new GlViewport();

    public EglHelper(ConfigChooser configChooser, ContextFactory contextFactory) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
    }

    /**
     * Tears down in reverse order of creation: surface, then context, then display, then the
     * surface texture. Each handle is
     * nulled, so a second call skips what was already released.
     */
    public void release() {
        if (this.eglSurface != null) {
            this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
            this.eglSurface = null;
        }
        if (this.eglContext != null) {
            this.contextFactory.destroyContext(this.egl, this.eglDisplay, this.eglContext);
            this.eglContext = null;
        }
        if (this.eglDisplay != null) {
            this.egl.eglTerminate(this.eglDisplay);
            this.eglDisplay = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
    }

    public EGLConfig getEglConfig() {
        return this.eglConfig;
    }

    public EGLContext getEglContext() {
        return this.eglContext;
    }

    public void initialize() {
        int eglError;
        Logger.debug("EXPORT", "init context");
        this.egl = (EGL10) EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        // The two-element array receives the major and minor EGL version; those values are not
        // used afterwards.
        if (this.egl.eglInitialize(this.eglDisplay, new int[2])) {
            this.eglConfig = this.configChooser.chooseConfig(this.egl, this.eglDisplay);
            this.eglContext = this.contextFactory.createContext(this.egl, this.eglDisplay, this.eglConfig);
            if (this.surfaceTexture == null) {
                this.surfaceTexture = new SurfaceTexture(0);
            }
            // Exceptions while detaching or sizing the texture are swallowed, so initialization
            // goes on with whatever state the texture has.
            try {
                this.surfaceTexture.detachFromGLContext();
                this.surfaceTexture.setDefaultBufferSize(100, 100);
            } catch (Exception ignored) {
            }
            this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, this.surfaceTexture, null);
            this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
            // The context is checked only after the surface is created and made current. A failed
            // context then ends in an exception carrying the EGL error text, with the context
            // field cleared before the throw.
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                this.eglContext = null;
                eglError = this.egl.eglGetError();
                throw new RuntimeException("createContext failed: " + GLUtils.getEGLErrorString(eglError));
            }
            // Records a 100 by 100 size in the viewport, matching the texture's default buffer
            // size set above.
            this.viewport.setSize(100, 100);
            return;
        }
        throw new RuntimeException("eglInitialize failed");
    }
}
